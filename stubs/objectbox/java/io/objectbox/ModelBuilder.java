/*
 * Stands in for ObjectBox's io.objectbox.ModelBuilder where its native library can't be had (Arm
 * machines): takes the model calls of MyObjectBox and PrefsModelProxy. The model it builds gives,
 * for each entity, its name, its flags and the first schema error that the native store refuses
 * it for (seen on x86: an id property flagged not-null as well); BoxStore opens only entities of
 * the model, and none that has an error.
 */
package io.objectbox;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ModelBuilder {
    private static final int FLAG_ID = 1;
    private static final int FLAG_NOT_NULL = 4;

    /** Per entity: name, flags and error, tab-separated. */
    private final List<String> entities = new ArrayList<>();

    public ModelBuilder lastEntityId(int id, long uid) {
        return this;
    }

    public ModelBuilder lastIndexId(int id, long uid) {
        return this;
    }

    public ModelBuilder lastRelationId(int id, long uid) {
        return this;
    }

    public EntityBuilder entity(String name) {
        return new EntityBuilder(name);
    }

    /** The entities, one a line. */
    public byte[] build() {
        return String.join("\n", entities).getBytes(StandardCharsets.UTF_8);
    }

    public class EntityBuilder {
        private final String name;
        private int flags;
        private String error = "";

        EntityBuilder(String name) {
            this.name = name;
        }

        public EntityBuilder id(int id, long uid) {
            return this;
        }

        public EntityBuilder lastPropertyId(int id, long uid) {
            return this;
        }

        public EntityBuilder flags(int flags) {
            this.flags = flags;
            return this;
        }

        public PropertyBuilder property(String name, int type) {
            return new PropertyBuilder(this, name);
        }

        public ModelBuilder entityDone() {
            entities.add(name + "\t" + flags + "\t" + error);
            return ModelBuilder.this;
        }
    }

    public static class PropertyBuilder {
        private final EntityBuilder entity;
        private final String name;

        PropertyBuilder(EntityBuilder entity, String name) {
            this.entity = entity;
            this.name = name;
        }

        public PropertyBuilder id(int id, long uid) {
            return this;
        }

        public PropertyBuilder flags(int flags) {
            if ((flags & FLAG_ID) != 0 && (flags & FLAG_NOT_NULL) != 0 && entity.error.isEmpty()) {
                entity.error = "Incompatible flags for ID property " + name + " (" + entity.name + "): " + FLAG_NOT_NULL;
            }
            return this;
        }

        public PropertyBuilder indexId(int id, long uid) {
            return this;
        }
    }
}

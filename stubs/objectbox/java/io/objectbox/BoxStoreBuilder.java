/*
 * Stands in for ObjectBox's io.objectbox.BoxStoreBuilder where its native library can't be had
 * (Arm machines): gathers the model and the entities of a BoxStore. The store is kept in memory,
 * so its name, directory and Android context place nothing.
 */
package io.objectbox;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BoxStoreBuilder {
    final byte[] model;
    final List<EntityInfo<?>> entities = new ArrayList<>();

    public BoxStoreBuilder(byte[] model) {
        this.model = model;
    }

    public void entity(EntityInfo<?> entityInfo) {
        entities.add(entityInfo);
    }

    public BoxStoreBuilder name(String name) {
        return this;
    }

    public BoxStoreBuilder baseDirectory(File baseDirectory) {
        return this;
    }

    public BoxStoreBuilder androidContext(Object context) {
        return this;
    }

    public BoxStore build() {
        return new BoxStore(this);
    }
}

package com.symerex.client.cache;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * The ObjectBox model of the client cache: its one entity, ClientCacheEntry (entity id 2, as
 * ClientCacheEntry_ gives it), and a store builder over it.
 */
public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(ClientCacheEntry_.INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.lastEntityId(2, 3528165342109870218L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        ModelBuilder.EntityBuilder entity = modelBuilder.entity("ClientCacheEntry");
        entity.id(2, 3528165342109870218L);
        entity.lastPropertyId(6, 6243015238474120932L);
        // Property ids follow ClientCacheEntry_: id 1, key 2, timestamp 3, body 4, header 5,
        // message 6. Types: 6 long, 9 string; flags: 1 id (an id takes no other), 4 not null.
        entity.property("id", 6).id(1, 4170316264859301458L).flags(1);
        entity.property("key", 9).id(2, 8893526070166244915L);
        entity.property("timestamp", 6).id(3, 2271958004418763409L).flags(4);
        entity.property("body", 9).id(4, 5660233190826407165L);
        entity.property("header", 9).id(5, 1365046710213470538L);
        entity.property("message", 9).id(6, 6243015238474120932L);
        entity.entityDone();

        return modelBuilder.build();
    }
}

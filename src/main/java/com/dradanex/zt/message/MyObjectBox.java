package com.dradanex.zt.message;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Each last ID must name the highest ID in use together with its UID. For example,
        // lastPropertyId(8, ...) repeats image_url's ID and UID, and 0, 0L means none.
        modelBuilder.lastEntityId(1, 8765276918733771630L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        ModelBuilder.EntityBuilder entity0 = modelBuilder.entity("MessageEntity");
        entity0.id(1, 8765276918733771630L).lastPropertyId(8, 1660199993573017873L);
        entity0.property("id", 6).id(1, 2166782578587690683L).flags(129);
        entity0.property("title", 9).id(2, 548497695780534335L);
        entity0.property("msg", 9).id(3, 4361783910229392112L);
        entity0.property("image_url", 9).id(8, 1660199993573017873L);
        entity0.property("is_server", 1).id(4, 6694619380913735253L).flags(2);
        entity0.property("userId", 5).id(5, 3054663107117955463L).flags(4);
        entity0.property("time", 6).id(6, 5484117857838032482L).flags(4);
        entity0.property("isRead", 1).id(7, 3243438760706252502L).flags(2);
        entity0.entityDone();

        return modelBuilder.build();
    }

    public static BoxStoreBuilder builder() {
        // Registers MessageEntity_, whose entity and property IDs must match this model.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(MessageEntity_.__INSTANCE);
        return builder;
    }
}

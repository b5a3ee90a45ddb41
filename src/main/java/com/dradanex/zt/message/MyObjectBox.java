/*
 * Builds the binary model for the store, declaring MessageEntity and its eight properties with
 * ids, types and flags. It then wraps that model in a BoxStoreBuilder registered with
 * MessageEntity_. The ids here must line up with those in MessageEntity_, which the cursor passes
 * when writing.
 */
package com.dradanex.zt.message;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

public class MyObjectBox {

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.lastEntityId(1, 8765276918733771630L);
        // Index and relation ids are 0 because the model declares neither.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        ModelBuilder.EntityBuilder entity0 = modelBuilder.entity("MessageEntity");
        entity0.id(1, 8765276918733771630L).lastPropertyId(8, 1660199993573017873L);
        // ID_SELF_ASSIGNABLE lets a put keep an id the object already carries instead of accepting
        // only ids assigned by the store.
        entity0.property("id", PropertyType.Long).id(1, 2166782578587690683L).flags(PropertyFlags.ID | PropertyFlags.ID_SELF_ASSIGNABLE);
        entity0.property("title", PropertyType.String).id(2, 548497695780534335L);
        entity0.property("msg", PropertyType.String).id(3, 4361783910229392112L);
        entity0.property("image_url", PropertyType.String).id(8, 1660199993573017873L);
        // NON_PRIMITIVE_TYPE matches the boxed Boolean fields, which may be null. NOT_NULL on
        // userId and time matches their primitive fields, which the cursor always writes.
        entity0.property("is_server", PropertyType.Bool).id(4, 6694619380913735253L).flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        entity0.property("userId", PropertyType.Int).id(5, 3054663107117955463L).flags(PropertyFlags.NOT_NULL);
        entity0.property("time", PropertyType.Long).id(6, 5484117857838032482L).flags(PropertyFlags.NOT_NULL);
        entity0.property("isRead", PropertyType.Bool).id(7, 3243438760706252502L).flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        entity0.entityDone();

        return modelBuilder.build();
    }

    public static BoxStoreBuilder builder() {
        // The caller receives the builder unbuilt and finishes it. Registering __INSTANCE supplies
        // the properties and the cursor factory.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(MessageEntity_.__INSTANCE);
        return builder;
    }
}

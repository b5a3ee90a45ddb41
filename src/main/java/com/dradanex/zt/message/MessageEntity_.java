/*
 * Describes the MessageEntity type to ObjectBox: its database name, its entity id, its eight typed
 * properties, which property is the id, how to read an object's id and how to create cursors. The
 * static Property objects serve query building, and MessageEntityCursor also reads its property
 * ids from them. The EntityInfo getters only return these static fields. __INSTANCE must be
 * declared before the Property fields because each Property is constructed with it and static
 * initializers run in textual order.
 */
package com.dradanex.zt.message;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "MessageEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class MessageEntity_ implements EntityInfo<MessageEntity> {

    public static final String __DB_NAME = "MessageEntity";

    /**
     * This value must equal the entity id that MyObjectBox declares for MessageEntity.
     */
    public static final int __ENTITY_ID = 1;

    @SuppressWarnings("unchecked")
    public static final Class<MessageEntity> __ENTITY_CLASS = MessageEntity.class;

    public static final String __ENTITY_NAME = "MessageEntity";

    public static final CursorFactory<MessageEntity> __CURSOR_FACTORY = new MessageEntityCursor.Factory();

    @Internal
    static final MessageEntityIdGetter __ID_GETTER = new MessageEntityIdGetter();
    
    public final static MessageEntity_ __INSTANCE = new MessageEntity_();

    /**
     * The second argument is the property's position in __ALL_PROPERTIES and the third is its
     * property id. The trailing true marks this property as the id.
     */
    public final static Property<MessageEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<MessageEntity> title = new Property<>(__INSTANCE, 1, 2, String.class, "title");

    public final static Property<MessageEntity> msg = new Property<>(__INSTANCE, 2, 3, String.class, "msg");

    /**
     * image_url sits at position 3 but carries property id 8, the id MyObjectBox gives it.
     * Positions and ids therefore cannot be swapped for each other.
     */
    public final static Property<MessageEntity> image_url = new Property<>(__INSTANCE, 3, 8, String.class, "image_url");

    public final static Property<MessageEntity> is_server = new Property<>(__INSTANCE, 4, 4, Boolean.class, "is_server");

    public final static Property<MessageEntity> userId = new Property<>(__INSTANCE, 5, 5, int.class, "userId");

    public final static Property<MessageEntity> time = new Property<>(__INSTANCE, 6, 6, long.class, "time");

    public final static Property<MessageEntity> isRead = new Property<>(__INSTANCE, 7, 7, Boolean.class, "isRead");

    /**
     * The array order follows each Property's position argument, 0 through 7.
     */
    @SuppressWarnings("unchecked")
    public final static Property<MessageEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            title,
            msg,
            image_url,
            is_server,
            userId,
            time,
            isRead
    };

    public final static Property<MessageEntity> __ID_PROPERTY = id;

    @Override
    public Class<MessageEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<MessageEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<MessageEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public IdGetter<MessageEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MessageEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class MessageEntityIdGetter implements IdGetter<MessageEntity> {
        @Override
        public long getId(MessageEntity object) {
            return object.id;
        }
    }

}

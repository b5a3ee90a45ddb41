/*
 * Writes MessageEntity objects into an ObjectBox store. The cursor reads each field, sends the
 * non-null values with their property ids in one native collect call, and stores the returned id
 * back on the entity. The property ids are read once from MessageEntity_ into static fields. The
 * nested Factory builds a cursor from a transaction and a native cursor handle whenever the store
 * asks for one through MessageEntity_'s cursor factory.
 */
package com.dradanex.zt.message;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class MessageEntityCursor extends Cursor<MessageEntity> {
    private final static MessageEntity_.MessageEntityIdGetter ID_GETTER = MessageEntity_.__ID_GETTER;

    private final static int __ID_title = MessageEntity_.title.id;
    private final static int __ID_msg = MessageEntity_.msg.id;
    private final static int __ID_image_url = MessageEntity_.image_url.id;
    private final static int __ID_is_server = MessageEntity_.is_server.id;
    private final static int __ID_userId = MessageEntity_.userId.id;
    private final static int __ID_time = MessageEntity_.time.id;
    private final static int __ID_isRead = MessageEntity_.isRead.id;

    public MessageEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MessageEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MessageEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(MessageEntity entity) {
        String title = entity.title;
        // A property id of 0 tells collect313311 to skip that slot. So a null title gives __id1 =
        // 0 and no title value is written.
        int __id1 = title != null ? __ID_title : 0;
        String msg = entity.msg;
        int __id2 = msg != null ? __ID_msg : 0;
        String image_url = entity.image_url;
        int __id3 = image_url != null ? __ID_image_url : 0;

        Boolean is_server = entity.is_server;
        // Boxed Booleans follow the same 0-id rule. The __id4 != 0 check is evaluated first and &&
        // short-circuits, so a null is_server is never unboxed and cannot throw a
        // NullPointerException.
        int __id4 = is_server != null ? __ID_is_server : 0;
        Boolean isRead = entity.isRead;
        int __id7 = isRead != null ? __ID_isRead : 0;
        // The two flags mark this as the first and the complete collect call for the object. time
        // and userId are primitives, so their ids are always passed. The unused string slot and
        // the trailing zeros fill the fixed parameter list. The id that comes back is assigned to
        // entity.id and also returned.
        return entity.id = collect313311(this.cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, title, __id2, msg, __id3, image_url, 0, null,
                __ID_time, entity.time,
                __ID_userId, entity.userId,
                __id4, __id4 != 0 && is_server ? 1 : 0,
                __id7, __id7 != 0 && isRead ? 1 : 0,
                0, 0, 0, 0, 0, 0.0F, 0, 0.0);
    }

    @Internal
    static final class Factory implements CursorFactory<MessageEntity> {
        @Override
        public Cursor<MessageEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MessageEntityCursor(tx, cursor, boxStore);
        }
    }
}

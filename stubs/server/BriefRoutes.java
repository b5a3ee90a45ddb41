package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for the app's REST server: briefs, the doctors' notes. A note is kept in Store.notes as
 * BriefResult reads it: id, doctor_id, title, is_hidden (1 hides it from the doctor's main page)
 * and content ({url, cells: [{type, text, imageUrl}]}). Listing, adding, changing and deleting
 * them; a doctor's page (doctors/{id}) shows the same list through notesOf. The quick phrases are
 * the profile's "phrase" field (AccountRoutes' users/{id}).
 */
public class BriefRoutes implements Router.Group {
    private int lastNoteId;

    @Override
    public void register(Router router, Store store) {
        // BriefListResult: {success, notes: [BriefResult, ...]}, oldest first.
        router.add("GET", "v1/doctors/{id}/notes", req -> {
            Store.User doctor = AccountRoutes.user(store, req.var("id"));
            return Req.ok("notes", notesOf(store, doctor.id));
        });
        // BriefResult: the new note. Body {title, content, is_hidden}.
        router.add("POST", "v1/doctors/note", req -> {
            JsonObject note = new JsonObject();
            note.addProperty("id", ++lastNoteId);
            note.addProperty("doctor_id", req.me().id);
            set(note, req);
            store.notes.add(note);
            return Req.ok(note.deepCopy());
        });
        // BriefResult: the changed note. Body {note_id, title, content, is_hidden}.
        router.add("PUT", "v1/doctors/note/{id}", req -> {
            JsonObject note = mine(store, req);
            set(note, req);
            return Req.ok(note.deepCopy());
        });
        router.add("DELETE", "v1/doctors/note/{id}", req -> {
            store.notes.remove(mine(store, req));
            return Req.ok();
        });
    }

    /** The doctor's notes, oldest first, as BriefResult reads them. */
    public static JsonArray notesOf(Store store, int doctorId) {
        synchronized (store) {
            JsonArray notes = new JsonArray();
            for (JsonObject note : store.notes) {
                if (note.get("doctor_id").getAsInt() == doctorId) {
                    notes.add(note.deepCopy());
                }
            }
            return notes;
        }
    }

    /** Title and is_hidden ("0" or "1") are required; content is an object, or JSON text of one. */
    private static void set(JsonObject note, Req req) {
        note.addProperty("title", req.param("title"));
        note.addProperty("is_hidden", Integer.parseInt(req.param("is_hidden")));
        JsonElement content = req.json.getAsJsonObject().get("content");
        if (content != null && content.isJsonPrimitive()) {
            content = new JsonParser().parse(content.getAsString());
        }
        if (content == null || !content.isJsonObject()) {
            throw Req.fail(400, "缺少参数 content");
        }
        note.add("content", content);
    }

    /** The note of the path's {id}, which must be one of the logged-in doctor's. */
    private static JsonObject mine(Store store, Req req) {
        int id = Integer.parseInt(req.var("id"));
        for (JsonObject note : store.notes) {
            if (note.get("id").getAsInt() == id) {
                if (note.get("doctor_id").getAsInt() != req.me().id) {
                    throw Req.fail(403, "无权修改其他医生的科普内容");
                }
                return note;
            }
        }
        throw Req.fail(404, "科普内容不存在");
    }
}

package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's REST server: briefs, the doctors' notes, answered as BriefResult reads
 * them: id, doctor_id, title, is_hidden (1 hides the note from the doctor's main page) and content
 * ({url, cells: [{type, text, imageUrl}]}). Listing, adding, changing and deleting them; a doctor's
 * page (doctors/doctor/{id}) shows the same list. The quick phrases are the profile's "phrase"
 * field (AccountRoutes' users/{id}).
 */
public class BriefRoutes implements Router.Group {

    public static class Note {
        public final int id;
        public final int doctorId;
        public String title;
        public int isHidden;
        /** The content object as JSON text. */
        public String content;

        Note(int id, int doctorId) {
            this.id = id;
            this.doctorId = doctorId;
        }

        JsonObject toJson() {
            JsonObject note = new JsonObject();
            note.addProperty("id", id);
            note.addProperty("doctor_id", doctorId);
            note.addProperty("title", title);
            note.addProperty("is_hidden", isHidden);
            note.add("content", new JsonParser().parse(content));
            return note;
        }
    }

    private final List<Note> notes = new ArrayList<>();
    /** While set, adding a note of this title answers 500, as when the server cannot keep it. */
    public String refusedTitle;
    private Store store;

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        // BriefListResult: {success, notes: [BriefResult, ...]}, oldest first.
        router.add("GET", "v1/doctors/{id}/notes", req -> {
            JsonArray list = new JsonArray();
            for (Note note : notesOf(AccountRoutes.user(store, req.var("id")))) {
                list.add(note.toJson());
            }
            return Req.ok("notes", list);
        });
        // BriefResult: the new note. Body {title, content, is_hidden}.
        router.add("POST", "v1/doctors/note", req -> {
            if (req.param("title").equals(refusedTitle)) {
                throw Req.fail(500, "保存失败");
            }
            Note note = addNote(req.me(), req.param("title"), content(req), Integer.parseInt(req.param("is_hidden")));
            return Req.ok(note.toJson());
        });
        // BriefResult: the changed note. Body {note_id, title, content, is_hidden}.
        router.add("PUT", "v1/doctors/note/{id}", req -> {
            Note note = mine(req);
            note.title = req.param("title");
            note.content = content(req);
            note.isHidden = Integer.parseInt(req.param("is_hidden"));
            return Req.ok(note.toJson());
        });
        router.add("DELETE", "v1/doctors/note/{id}", req -> {
            notes.remove(mine(req));
            return Req.ok();
        });
    }

    /** Keeps a new note of the doctor's; content is the JSON text of the content object. */
    public Note addNote(Store.User doctor, String title, String content, int isHidden) {
        synchronized (store) {
            Note note = new Note(notes.isEmpty() ? 1 : notes.get(notes.size() - 1).id + 1, doctor.id);
            note.title = title;
            note.content = content;
            note.isHidden = isHidden;
            notes.add(note);
            return note;
        }
    }

    /** The doctor's notes, oldest first. */
    public List<Note> notesOf(Store.User doctor) {
        synchronized (store) {
            List<Note> list = new ArrayList<>();
            for (Note note : notes) {
                if (note.doctorId == doctor.id) {
                    list.add(note);
                }
            }
            return list;
        }
    }

    /** The body's content: an object, or JSON text of one. */
    private static String content(Req req) {
        JsonElement content = req.json.getAsJsonObject().get("content");
        if (content != null && content.isJsonPrimitive()) {
            content = new JsonParser().parse(content.getAsString());
        }
        if (content == null || !content.isJsonObject()) {
            throw Req.fail(400, "缺少参数 content");
        }
        return content.toString();
    }

    /** The note of the path's {id}, which must be one of the logged-in doctor's. */
    private Note mine(Req req) {
        int id = Integer.parseInt(req.var("id"));
        for (Note note : notes) {
            if (note.id == id) {
                if (note.doctorId != req.me().id) {
                    throw Req.fail(403, "无权修改其他医生的科普内容");
                }
                return note;
            }
        }
        throw Req.fail(404, "科普内容不存在");
    }
}

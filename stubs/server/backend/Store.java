// Stand-in for the app's backend (and its S3 bucket "customerkyc"): the in-memory data every answer is
// computed from, seeded from stubs/server/backend/seed.json. Tests may read and change these collections;
// changes made while the server runs should hold the store's lock (synchronized (store) { ... }).
package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    public static final String SEED_DIR = "stubs/server/backend";
    public static final String BUCKET = "customerkyc";

    public static final class Insurer { public String ic_id, name; public List<String> test_ids = new ArrayList<>(), package_ids = new ArrayList<>(); }
    public static final class State { public String state_id, state_name; }
    public static final class City { public String id, name, state_id, tier_id; }
    public static final class Tier { public String id, name; }
    public static final class Dc { public String dc_id, center_name, city_id; public List<String> ic_ids = new ArrayList<>(); }
    public static final class Test { public String test_id, test_name; }
    public static final class Pack { public String test_pack_id, package_name; public List<String> test_ids = new ArrayList<>(); }

    public static final class User {
        public String user_id, user_type_id, dc_parent_id, user_type, branch, name, email, contact, address = "",
                ic_id, state_id, business_channel, role_id, subrole_id, password,
                doctorQualification = "", doctorRegisterNo = "", doctorSignature = "";
    }

    public static final class Case {
        public String c_id, ic_id, first_name, last_name = "", gender, email, mobile, address, area = "", pin, city_id,
                application_no, policy_no, profile_type, case_type, branch, case_code, rec_date, created_at, case_status,
                package_id = "", send_email = "";
        public List<String> test_ids = new ArrayList<>();
    }

    public static final class Appointment {
        public String app_id, c_id, dc_id = "", app_date_time = "", visit_type = "", relation = "Self", app_status,
                report_status, agent_id = "";
        public List<String> test_ids = new ArrayList<>();
        public List<ReportImage> report_images = new ArrayList<>();
    }

    public static final class ReportImage {
        public String file_name, content_type; public byte[] data;
        public ReportImage(String fileName, String contentType, byte[] data) { this.file_name = fileName; this.content_type = contentType; this.data = data; }
    }

    public static final class Kyc {
        public String app_id, c_id, dcAgentId, dcID, lat, lng, area, sourcePicPath, targetPicPath, videoPath,
                picMatchScore, videoMatchScore, userID, custKYCStatus, created_at;
    }

    public static final class Interpretation {
        public String c_id, app_id = "", interpre_type, test_code, inter_test = "", doctor_id, report_file;
        public boolean done;
        public Map<String, String> values = new LinkedHashMap<>();
    }

    public static final class S3Object {
        public String key, file, content_type; public byte[] data;
    }

    public String agent_role_id, agent_subrole_id;
    public List<Insurer> insurers = new ArrayList<>();
    public List<State> states = new ArrayList<>();
    public List<City> cities = new ArrayList<>();
    public List<Tier> tiers = new ArrayList<>();
    public List<Dc> dcs = new ArrayList<>();
    public List<Test> tests = new ArrayList<>();
    public List<Pack> packages = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Case> cases = new ArrayList<>();
    public List<Appointment> appointments = new ArrayList<>();
    public List<Kyc> kyc = new ArrayList<>();
    public List<Interpretation> interpretations = new ArrayList<>();
    /** Seed list of bucket objects (key and media file); the live bucket is {@link #s3}. */
    public List<S3Object> s3_files = new ArrayList<>();

    /** Bucket customerkyc, by key. */
    public transient Map<String, S3Object> s3 = new LinkedHashMap<>();
    /** Report PDFs served under /reports/, by file name. */
    public transient Map<String, byte[]> reports = new LinkedHashMap<>();
    public transient String accessKey, secretKey, bucketCreated;

    /** Loads seed.json and the media next to it (paths relative to the working directory, the project root). */
    public static Store load() {
        Path dir = Paths.get(SEED_DIR);
        try (Reader r = Files.newBufferedReader(dir.resolve("seed.json"), StandardCharsets.UTF_8)) {
            Store s = new Gson().fromJson(r, Store.class);
            s.s3 = new LinkedHashMap<>();
            s.reports = new LinkedHashMap<>();
            for (S3Object o : s.s3_files) {
                o.data = Files.readAllBytes(dir.resolve(o.file));
                if (o.content_type == null) o.content_type = contentTypeOf(o.key);
                s.s3.put(o.key, o);
            }
            for (Interpretation e : s.interpretations) {
                if (e.values == null) e.values = new LinkedHashMap<>();
                s.reports.put(e.report_file, Files.readAllBytes(dir.resolve(e.report_file)));
            }
            SecureRandom rnd = new SecureRandom();
            // The credentials are new random values on each load and are shaped like AWS keys,
            // with a 20-character ID and a 40-character secret. Unlike real AWS access key IDs,
            // which begin with prefixes such as AKIA, this ID begins with SKEY.
            s.accessKey = "SKEY" + randomText(rnd, 16, "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789");
            s.secretKey = randomText(rnd, 40, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789/+");
            s.bucketCreated = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(new Date());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot load " + dir.resolve("seed.json").toAbsolutePath(), e);
        }
    }

    static String randomText(SecureRandom rnd, int n, String alphabet) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(alphabet.charAt(rnd.nextInt(alphabet.length())));
        return sb.toString();
    }

    static String contentTypeOf(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        if (k.endsWith(".mp4")) return "video/mp4";
        if (k.endsWith(".pdf")) return "application/pdf";
        return "application/octet-stream";
    }

    // ---- look-ups ----

    public Insurer insurer(String id) { for (Insurer x : insurers) if (x.ic_id.equals(id)) return x; return null; }
    public State state(String id) { for (State x : states) if (x.state_id.equals(id)) return x; return null; }
    public City city(String id) { for (City x : cities) if (x.id.equals(id)) return x; return null; }
    public Tier tier(String id) { for (Tier x : tiers) if (x.id.equals(id)) return x; return null; }
    public Dc dc(String id) { for (Dc x : dcs) if (x.dc_id.equals(id)) return x; return null; }
    public Test test(String id) { for (Test x : tests) if (x.test_id.equals(id)) return x; return null; }
    public Pack pack(String id) { for (Pack x : packages) if (x.test_pack_id.equals(id)) return x; return null; }
    public User user(String id) { for (User x : users) if (x.user_id.equals(id)) return x; return null; }
    public Case caseById(String id) { for (Case x : cases) if (x.c_id.equals(id)) return x; return null; }
    public Appointment appointment(String id) { for (Appointment x : appointments) if (x.app_id.equals(id)) return x; return null; }

    public List<Appointment> appointmentsOf(String cId) {
        List<Appointment> out = new ArrayList<>();
        for (Appointment a : appointments) if (a.c_id.equals(cId)) out.add(a);
        return out;
    }

    /** The latest KYC row of an appointment (latest created_at; later rows win ties), or null. */
    public Kyc latestKyc(String appId) {
        Kyc best = null;
        for (Kyc k : kyc) if (k.app_id.equals(appId) && (best == null || k.created_at.compareTo(best.created_at) >= 0)) best = k;
        return best;
    }

    public static boolean isClosed(Appointment a) {
        return "Cancelled".equals(a.app_status) || "Completed".equals(a.report_status);
    }

    public String nextId(List<String> ids) {
        long max = 0;
        for (String id : ids) try { max = Math.max(max, Long.parseLong(id)); } catch (NumberFormatException ignored) { }
        return String.valueOf(max + 1);
    }

    public String nextCaseId() { List<String> l = new ArrayList<>(); for (Case c : cases) l.add(c.c_id); return nextId(l); }
    public String nextAppId() { List<String> l = new ArrayList<>(); for (Appointment a : appointments) l.add(a.app_id); return nextId(l); }
    public String nextUserId() { List<String> l = new ArrayList<>(); for (User u : users) l.add(u.user_id); return nextId(l); }
}

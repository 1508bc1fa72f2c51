// Stand-in for the app's backend (and for S3 bucket "customerkyc" and Rekognition): dispatches on the path
// and computes every answer from the Store and the request, as server-contract.md describes.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import javax.imageio.ImageIO;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import backend.Store.Appointment;
import backend.Store.Case;
import backend.Store.City;
import backend.Store.Dc;
import backend.Store.Insurer;
import backend.Store.Interpretation;
import backend.Store.Kyc;
import backend.Store.Pack;
import backend.Store.S3Object;
import backend.Store.User;

final class Handler implements HttpHandler {
    private static final String JSON = "application/json; charset=utf-8";
    private static final String AMZ_JSON = "application/x-amz-json-1.1";
    private final Store store;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    Handler(Store store) { this.store = store; }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        // No branch below reads the Authorization header or checks a signature, so any
        // credentials, or none, are accepted; real S3 and Rekognition reject unsigned or wrongly
        // signed requests with 403.
        try {
            Req r = new Req(ex);
            String path = r.path;
            if (path.startsWith("/mobileapi/")) {
                JsonObject out;
                synchronized (store) { out = mobile(path.substring("/mobileapi/".length()), r); }
                if (out == null) send(ex, 404, JSON, bytes(gson.toJson(obj("status", "404", "message", "unknown path " + path))));
                else send(ex, 200, JSON, bytes(gson.toJson(out)));
            } else if (path.startsWith("/reports/")) {
                byte[] pdf;
                synchronized (store) { pdf = store.reports.get(path.substring("/reports/".length())); }
                if (pdf == null) send(ex, 404, "text/plain; charset=utf-8", bytes("no such report"));
                else send(ex, 200, "application/pdf", pdf);
            } else if (path.equals("/") && "POST".equals(r.method)) {
                synchronized (store) { rekognition(r); }
            } else if (path.equals("/")) {
                synchronized (store) { listBuckets(r); }
            } else if (path.startsWith("/" + Store.BUCKET + "/") && "PUT".equals(r.method)) {
                synchronized (store) { putObject(r, path.substring(Store.BUCKET.length() + 2)); }
            } else if (path.startsWith("/" + Store.BUCKET + "/")) {
                synchronized (store) { getObject(r, path.substring(Store.BUCKET.length() + 2)); }
            } else {
                // Any other path is read as a key of customerkyc. That includes a PUT or GET under
                // another bucket's name, so a PUT there reads instead of writing, and
                // "/other/a.jpg" looks up the key "other/a.jpg" and gives NoSuchKey. S3 answers
                // NoSuchBucket (404) for a bucket that does not exist.
                synchronized (store) { getObject(r, path.substring(1)); }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", bytes(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    // ------------------------------------------------------------------ /mobileapi/

    private JsonObject mobile(String name, Req r) {
        switch (name) {
            case "mobilelogin": return login(r);
            case "iclist": {
                JsonArray data = new JsonArray();
                for (Insurer i : store.insurers) data.add(obj("ic_id", i.ic_id, "name", i.name));
                return with(obj("status", "200"), "Data", data);
            }
            case "filterCheckStatus": return checkStatus(r);
            case "getMedicalScheduleTestList": return scheduleTests(r);
            case "getState": {
                JsonArray data = new JsonArray();
                for (Store.State s : store.states) data.add(obj("state_id", s.state_id, "state_name", s.state_name));
                return with(obj("status", "200"), "State", data);
            }
            case "getCity": {
                JsonArray data = new JsonArray();
                for (City c : store.cities) if (c.state_id.equals(r.q("state_id"))) data.add(obj("id", c.id, "name", c.name));
                return listAnswer("City", data);
            }
            case "getTier": {
                JsonArray data = new JsonArray();
                City c = store.city(r.q("id"));
                Store.Tier t = c == null ? null : store.tier(c.tier_id);
                if (t != null) data.add(obj("Tier", t.name, "id", t.id));
                return listAnswer("Tier", data);
            }
            case "getCityDCList": {
                JsonArray data = new JsonArray();
                for (Dc d : store.dcs)
                    if (d.city_id.equals(r.q("city_id")) && d.ic_ids.contains(r.q("ic_id"))) data.add(obj("dc_id", d.dc_id, "center_name", d.center_name));
                return listAnswer("CityDCList", data);
            }
            case "getICIndividualTest": {
                JsonArray data = new JsonArray();
                Insurer i = store.insurer(r.q("ic_id"));
                if (i != null) for (String id : i.test_ids) { Store.Test t = store.test(id); if (t != null) data.add(obj("test_id", t.test_id, "test_name", t.test_name)); }
                return listAnswer("IndividualTest", data);
            }
            case "getICPackageTest": {
                JsonArray data = new JsonArray();
                Insurer i = store.insurer(r.q("ic_id"));
                if (i != null) for (String id : i.package_ids) { Pack p = store.pack(id); if (p != null) data.add(obj("test_pack_id", p.test_pack_id, "package_name", p.package_name)); }
                return listAnswer("PackageTest", data);
            }
            case "submitAddCaseForm": return addCase(r);
            case "filterAppointmentList/": return appointmentList(r, false, 10);
            case "filterClosedAppointmentList": return appointmentList(r, true, 5);
            case "getAllDCUserList": {
                JsonArray data = new JsonArray();
                for (User u : store.users)
                    if ("DCAGENT".equals(u.user_type) && u.dc_parent_id.equals(r.q("dc_id")))
                        data.add(obj("name", u.name, "address", u.address, "contact", u.contact, "email", u.email, "user_id", u.user_id));
                return with(obj("status", "200"), "dcUserList", data);
            }
            case "dcUserAdd": return addAgent(r);
            case "checkemailExist": return obj("agentStatus", emailTaken(r.f("agentEmail")) ? "409" : "200");
            case "checkMobileExist": return obj("agentStatus", mobileTaken(r.f("agentMobile")) ? "409" : "200");
            case "addAssignedDCAgentId": return assignAgent(r);
            case "getKycData": return kycData(r);
            case "uploadDcReport": return uploadDcReport(r);
            case "assignedData": return agentCases(r, false);
            case "assigndCompletedList": return agentCases(r, true);
            case "getCredential": return obj("status", "200", "accessKey", store.accessKey, "secretKey", store.secretKey);
            case "addCustomerKyc": return addKyc(r);
            case "getReportData": return reportData(r);
            case "getDoctorInterpretationList/": return doctorInterpretation(r);
            case "getECG_TMT_Interpretation/": return submitInterpretation(r);
            default: return null;
        }
    }

    private JsonObject login(Req r) {
        String email = r.f("user_email").trim(), password = r.f("user_password").trim();
        for (User u : store.users) {
            if (u.email.equalsIgnoreCase(email) && u.password.equals(password)) {
                JsonObject data = obj("user_id", u.user_id, "user_type_id", u.user_type_id, "dc_parent_id", u.dc_parent_id,
                        "user_type", u.user_type, "branch", u.branch, "name", u.name, "email", u.email, "contact", u.contact,
                        "ic_id", u.ic_id, "state_id", u.state_id, "business_channel", u.business_channel,
                        "role_id", u.role_id, "subrole_id", u.subrole_id);
                return with(obj("Apistatus", "200"), "UserData", data);
            }
        }
        return obj("Apistatus", "401", "message", "invalid email or password");
    }

    private JsonObject checkStatus(Req r) {
        String ic = r.f("ic_id"), type = r.f("data_type"), data = r.f("data").trim();
        JsonArray rows = new JsonArray();
        for (Case c : sortedCases()) {
            if (!c.ic_id.equals(ic)) continue;
            boolean match;
            if ("case_id".equals(type)) match = c.c_id.equals(data);
            else if ("application_id".equals(type)) match = c.application_no.equals(data);
            else if ("customer".equals(type)) match = c.email.equalsIgnoreCase(data) || c.mobile.equals(data);
            else match = false;
            if (!match) continue;
            City city = store.city(c.city_id);
            Store.State st = city == null ? null : store.state(city.state_id);
            Store.Tier tier = city == null ? null : store.tier(city.tier_id);
            List<Appointment> apps = sortedApps(store.appointmentsOf(c.c_id));
            if (apps.isEmpty()) apps.add(null);
            for (Appointment a : apps) {
                Dc dc = a == null ? null : store.dc(a.dc_id);
                City dcCity = dc == null ? null : store.city(dc.city_id);
                rows.add(obj("rec_from_date", c.rec_date, "profile_type", c.profile_type, "c_id", c.c_id,
                        "application_no", c.application_no, "case_status", c.case_status,
                        "app_status", a == null ? "" : a.app_status, "cust_firstname", c.first_name, "case_type", c.case_type,
                        "cust_city", city == null ? "" : city.name, "cust_state", st == null ? "" : st.state_name,
                        "Tier", tier == null ? "" : tier.name, "app_date_time", a == null ? "" : a.app_date_time,
                        "visit_type", a == null ? "" : a.visit_type, "center_name", dc == null ? "" : dc.center_name,
                        "DCCity", dcCity == null ? "" : dcCity.name, "app_id", a == null ? "null" : a.app_id));
            }
        }
        return with(obj("status", rows.size() > 0 ? "200" : "404"), "Check Status", rows);
    }

    private JsonObject scheduleTests(Req r) {
        Appointment a = store.appointment(r.q("app_id"));
        Case c = a == null ? null : store.caseById(a.c_id);
        if (c == null) return obj("status", "404", "Medical_Tests", "", "Schedule_Test", "");
        return obj("status", "200", "Medical_Tests", testNames(caseTests(c)), "Schedule_Test", testNames(a.test_ids));
    }

    /** The case's individual tests plus its package's tests. */
    private List<String> caseTests(Case c) {
        Set<String> ids = new LinkedHashSet<>(c.test_ids);
        Pack p = store.pack(c.package_id);
        if (p != null) ids.addAll(p.test_ids);
        return new ArrayList<>(ids);
    }

    private String testNames(List<String> ids) {
        List<String> names = new ArrayList<>();
        for (String id : ids) { Store.Test t = store.test(id); if (t != null) names.add(t.test_name); }
        return String.join(", ", names);
    }

    private JsonObject addCase(Req r) {
        Insurer ic = store.insurer(r.f("ic_id"));
        City city = store.city(r.f("city"));
        String name = r.f("customer_name").trim(), mobile = r.f("customer_number").trim();
        if (ic == null || city == null || name.isEmpty() || mobile.isEmpty()) return obj("status", "400", "CaseId", "");
        Case c = new Case();
        c.c_id = store.nextCaseId();
        int sp = name.indexOf(' ');
        c.first_name = sp < 0 ? name : name.substring(0, sp);
        c.last_name = sp < 0 ? "" : name.substring(sp + 1).trim();
        c.gender = r.f("gender");
        c.email = r.f("customer_email").trim();
        c.mobile = mobile;
        c.address = r.f("customer_address").trim();
        c.area = "";
        c.pin = r.f("customer_pin_code").trim();
        c.city_id = city.id;
        c.ic_id = ic.ic_id;
        c.application_no = r.f("application_proposal_number").trim();
        c.policy_no = r.f("policy_number").trim();
        c.profile_type = oneOf(r.f("customer_profile"), "Normal", "HNI");
        c.send_email = oneOf(r.f("send_email_to_dc"), "Yes", "No");
        c.case_type = "Fresh";
        c.branch = city.name;
        c.case_code = "WN" + c.c_id;
        c.rec_date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        c.created_at = now();
        for (String id : r.f("individual_test").split(",")) if (!id.trim().isEmpty()) c.test_ids.add(id.trim());
        c.package_id = r.f("package_test").trim();
        String dcId = r.f("preferred_dc_id").trim(), date = r.f("appointment_date").trim();
        boolean hasDc = !dcId.isEmpty() && !dcId.equals("0");
        c.case_status = date.isEmpty() ? "Pending" : "Appointment Confirmed";
        store.cases.add(c);
        if (hasDc || !date.isEmpty()) {
            Appointment a = new Appointment();
            a.app_id = store.nextAppId();
            a.c_id = c.c_id;
            a.dc_id = hasDc ? dcId : "";
            a.app_date_time = date.isEmpty() ? "" : dateTime(date, r.f("appointment_time").trim());
            a.visit_type = oneOf(r.f("visit_type_dc"), "Center", "Home");
            a.relation = "Self";
            a.app_status = date.isEmpty() ? "Pending" : "Scheduled";
            a.report_status = "Pending";
            a.test_ids = caseTests(c);
            store.appointments.add(a);
        }
        return obj("status", "200", "CaseId", c.c_id);
    }

    /** "dd/MM/yyyy" + "H:m" to "yyyy-MM-dd HH:mm:00". */
    private static String dateTime(String date, String time) {
        String[] d = date.split("/");
        String[] t = time.isEmpty() ? new String[]{"0", "0"} : time.split(":");
        return String.format("%04d-%02d-%02d %02d:%02d:00", Integer.parseInt(d[2].trim()), Integer.parseInt(d[1].trim()),
                Integer.parseInt(d[0].trim()), Integer.parseInt(t[0].trim()), Integer.parseInt(t[1].trim()));
    }

    private JsonObject appointmentList(Req r, boolean closed, int pageSize) {
        String type = r.q("user_type"), typeId = r.q("user_type_id");
        User user = null;
        for (User u : store.users) if (u.user_type.equals(type) && u.user_type_id.equals(typeId)) { user = u; break; }
        JsonArray page = new JsonArray();
        if (user == null) return with(obj("status", "404", "TotalRecords", "0"), "formPostData", page);
        List<JsonObject> rows = new ArrayList<>();
        if ("DOCTOR".equals(type)) {
            for (Interpretation e : store.interpretations) {
                if (!e.doctor_id.equals(typeId) || e.done != closed) continue;
                Case c = store.caseById(e.c_id);
                if (c != null) rows.add(listRow(c, store.appointment(e.app_id), e));
            }
        } else {
            List<String> ics = Arrays.asList(user.ic_id.split(","));
            for (Appointment a : store.appointments) {
                Case c = store.caseById(a.c_id);
                if (c == null || Store.isClosed(a) != closed) continue;
                boolean visible = "DCUSER".equals(type) ? a.dc_id.equals(typeId) : ics.contains(c.ic_id);
                if (visible) rows.add(listRow(c, a, null));
            }
        }
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject row : rows) if (passes(row, r)) kept.add(row);
        kept.sort(Comparator.comparingLong((JsonObject o) -> num(o.get("app_id").getAsString()))
                .thenComparingLong(o -> num(o.get("c_id").getAsString())));
        int pageNo = (int) Math.max(1, num(r.q("page_number").isEmpty() ? "1" : r.q("page_number")));
        for (int i = (pageNo - 1) * pageSize; i < Math.min(kept.size(), pageNo * pageSize); i++) page.add(kept.get(i));
        return with(obj("status", "200", "TotalRecords", String.valueOf(kept.size())), "formPostData", page);
    }

    /** The form filters; an empty field means no filter. */
    private static boolean passes(JsonObject row, Req r) {
        if (!r.f("application_no").trim().isEmpty() && !row.get("application_no").getAsString().equals(r.f("application_no").trim())) return false;
        if (!r.f("case_id").trim().isEmpty() && !row.get("c_id").getAsString().equals(r.f("case_id").trim())) return false;
        String[][] lists = {{"ic_id", "ic_id"}, {"app_status", "app_status"}, {"report_status", "report_status"}, {"case_status", "case_status"}, {"branch", "welnext_branch"}};
        for (String[] l : lists) {
            if (r.f(l[0]).trim().isEmpty()) continue;
            List<String> wanted = new ArrayList<>();
            for (String s : r.f(l[0]).split(",")) wanted.add(s.trim());
            if (!wanted.contains(row.get(l[1]).getAsString())) return false;
        }
        String range = r.f("date_range").trim();
        if (!range.isEmpty()) {
            String when = row.get("app_date_time").getAsString();
            if (when.length() < 10) return false;
            String[] ends = range.split("~");
            LocalDate day = LocalDate.parse(when.substring(0, 10));
            if (day.isBefore(dmy(ends[0])) || day.isAfter(dmy(ends[1]))) return false;
        }
        return true;
    }

    private static LocalDate dmy(String s) {
        String[] p = s.trim().split("/");
        return LocalDate.of(Integer.parseInt(p[2].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[0].trim()));
    }

    private JsonObject listRow(Case c, Appointment a, Interpretation e) {
        Dc dc = a == null ? null : store.dc(a.dc_id);
        City dcCity = dc == null ? null : store.city(dc.city_id);
        Insurer ic = store.insurer(c.ic_id);
        Kyc k = a == null ? null : store.latestKyc(a.app_id);
        User agent = a == null || a.agent_id == null || a.agent_id.isEmpty() ? null : store.user(a.agent_id);
        Store.State st = dcCity == null ? null : store.state(dcCity.state_id);
        Store.Tier tier = dcCity == null ? null : store.tier(dcCity.tier_id);
        return obj("c_id", c.c_id, "first_name", c.first_name, "case_status", c.case_status, "case_type", c.case_type,
                "profile_type", c.profile_type, "city", dcCity == null ? "" : dcCity.name, "icName", ic == null ? "" : ic.name,
                "ic_id", c.ic_id, "application_no", c.application_no, "app_date_time", a == null ? "" : a.app_date_time,
                "relation", a == null ? "" : a.relation, "app_status", a == null ? "" : a.app_status,
                "report_status", a == null ? "" : a.report_status, "visit_type", a == null ? "" : a.visit_type,
                "app_id", a == null ? "0" : a.app_id, "welnext_branch", c.branch, "custAddress", c.address,
                "custArea", k == null ? "" : k.area, "custPinCode", c.pin,
                "custKYCStatus", k == null || empty(k.custKYCStatus) ? "null" : k.custKYCStatus,
                "picMatchScore", k == null || empty(k.picMatchScore) ? "null" : k.picMatchScore,
                "agentName", agent == null ? "null" : agent.name,
                "interpretation_dr_id", e == null ? "" : e.doctor_id, "interpre_type", e == null ? "" : e.interpre_type,
                "inter_test", e == null ? "" : e.inter_test, "rec_date", c.rec_date, "follow_up_date", "",
                "medical_test", a == null ? "" : testNames(a.test_ids), "state", st == null ? "" : st.state_name,
                "tier", tier == null ? "" : tier.name);
    }

    private boolean emailTaken(String email) {
        for (User u : store.users) if (u.email.equalsIgnoreCase(email.trim())) return true;
        return false;
    }

    private boolean mobileTaken(String mobile) {
        for (User u : store.users) if (u.contact.equals(mobile.trim())) return true;
        return false;
    }

    private JsonObject addAgent(Req r) {
        String name = r.f("agentName").trim(), mobile = r.f("agentMobile").trim(), email = r.f("agentEmail").trim(),
                address = r.f("agentAddress").trim(), dcId = r.f("dc_id").trim();
        if (name.isEmpty() || mobile.isEmpty() || email.isEmpty() || address.isEmpty() || dcId.isEmpty()
                || emailTaken(email) || mobileTaken(mobile)) return obj("agentStatus", "409");
        User from = store.user(r.f("user_id"));
        User u = new User();
        u.user_id = store.nextUserId();
        u.user_type = "DCAGENT";
        u.user_type_id = dcId;
        u.dc_parent_id = dcId;
        u.name = name;
        u.contact = mobile;
        u.email = email;
        u.address = address;
        u.branch = from == null ? "" : from.branch;
        u.ic_id = from == null ? "" : from.ic_id;
        u.state_id = from == null ? "" : from.state_id;
        u.business_channel = from == null ? "" : from.business_channel;
        u.role_id = store.agent_role_id;
        u.subrole_id = store.agent_subrole_id;
        u.password = mobile;
        store.users.add(u);
        return obj("agentStatus", "200");
    }

    private JsonObject assignAgent(Req r) {
        Appointment a = store.appointment(r.f("app_id"));
        User agent = store.user(r.f("dc_executive_id"));
        if (a == null || agent == null || !"DCAGENT".equals(agent.user_type) || !agent.dc_parent_id.equals(r.f("dc_id")))
            return obj("status", "404", "message", "appointment or agent not found in this DC");
        a.agent_id = agent.user_id;
        return obj("status", "200", "message", "assigned");
    }

    private JsonObject kycData(Req r) {
        Appointment a = store.appointment(r.f("app_id"));
        JsonArray rows = new JsonArray();
        if (a == null || !a.c_id.equals(r.f("c_id"))) return with(obj("status", "404"), "kycData", rows);
        Case c = store.caseById(a.c_id);
        List<Kyc> list = new ArrayList<>();
        for (Kyc k : store.kyc) if (k.app_id.equals(a.app_id)) list.add(k);
        Collections.reverse(list);
        list.sort((x, y) -> y.created_at.compareTo(x.created_at));
        for (Kyc k : list)
            rows.add(obj("app_id", a.app_id, "appStatus", a.app_status, "caseCode", c.case_code, "caseStatus", c.case_status,
                    "c_id", c.c_id, "created_at", k.created_at, "custFirstName", c.first_name, "custKYCStatus", k.custKYCStatus,
                    "custLastName", c.last_name, "dc_agent_id", k.dcAgentId, "dc_id", k.dcID, "lat", k.lat, "lng", k.lng,
                    "pciMatchScore", k.picMatchScore, "reportStatus", a.report_status, "sourcePicPath", k.sourcePicPath,
                    "targetPicPath", k.targetPicPath, "videoPath", k.videoPath));
        return with(obj("status", "200"), "kycData", rows);
    }

    private JsonObject uploadDcReport(Req r) {
        Appointment a = store.appointment(r.f("app_id"));
        if (a == null || !a.c_id.equals(r.f("case_id")) || !a.dc_id.equals(r.f("user_type_id")))
            return obj("status", "404", "message", "appointment not found for this case and DC", "count", "0");
        List<Req.Part> images = new ArrayList<>();
        for (Req.Part p : r.files) if ("report_image".equals(p.name)) images.add(p);
        if (images.isEmpty()) return obj("status", "400", "message", "no image", "count", "0");
        for (Req.Part p : images) a.report_images.add(new Store.ReportImage(p.fileName, p.contentType, p.data));
        a.report_status = "Rec'd - Awaiting QC";
        if (!r.f("app_status").trim().isEmpty()) a.app_status = r.f("app_status").trim();
        int n = images.size();
        return obj("status", "200", "message", n + (n == 1 ? " image uploaded" : " images uploaded"), "count", String.valueOf(n));
    }

    private JsonObject agentCases(Req r, boolean completed) {
        JsonArray rows = new JsonArray();
        for (Appointment a : sortedApps(store.appointments)) {
            if (!a.dc_id.equals(r.q("dc_id")) || !r.q("user_id").equals(a.agent_id)) continue;
            boolean isCompleted = "Completed".equals(a.app_status);
            if (completed ? !isCompleted : (isCompleted || "Cancelled".equals(a.app_status))) continue;
            Case c = store.caseById(a.c_id);
            if (c == null) continue;
            rows.add(obj("firstName", c.first_name, "lastName", c.last_name, "customerAddress", c.address,
                    "customerMobile", c.mobile, "app_id", a.app_id, "applicationNumber", c.application_no,
                    "caseCode", c.case_code, "c_id", c.c_id, "created_at", c.created_at, "dc_id", a.dc_id,
                    "status", a.app_status, "visit_type", a.visit_type, "app_date_time", a.app_date_time));
        }
        return with(obj("status", "200"), "customerData", rows);
    }

    private JsonObject addKyc(Req r) {
        Appointment a = store.appointment(r.f("appID"));
        if (a == null || !a.c_id.equals(r.f("cID"))) return obj("status", "404");
        Kyc k = new Kyc();
        k.app_id = a.app_id;
        k.c_id = a.c_id;
        k.dcAgentId = r.f("dcAgentId");
        k.dcID = r.f("dcID");
        k.lat = r.f("lat");
        k.lng = r.f("lng");
        k.area = r.f("area");
        k.targetPicPath = r.f("targetPicPath");
        k.sourcePicPath = r.f("sourcePicPath");
        k.videoPath = r.f("videoPath");
        k.picMatchScore = r.f("picMatchScore").trim();
        k.videoMatchScore = r.f("videoMatchScore");
        k.userID = r.f("userID");
        k.custKYCStatus = k.picMatchScore.isEmpty() ? "Submitted" : "Face Matched";
        k.created_at = now();
        store.kyc.add(k);
        return obj("status", "200");
    }

    /** The entry by interpretation type and appointment id; IPCASE entries by case id. */
    private Interpretation entry(String type, String appId, String cId, boolean checkCase) {
        for (Interpretation e : store.interpretations) {
            if (!e.interpre_type.equals(type)) continue;
            if ("IPCASE".equals(type) ? e.c_id.equals(cId) : e.app_id.equals(appId) && (!checkCase || e.c_id.equals(cId))) return e;
        }
        return null;
    }

    private JsonObject reportData(Req r) {
        String appId = r.q("app_id");
        Interpretation e = entry(r.q("interpre_type"), appId, appId, false);
        if (e == null) return obj("status", "404", "URL", "", "reportName", "");
        String host = r.header("Host").isEmpty() ? "127.0.0.1:" + r.ex.getLocalAddress().getPort() : r.header("Host");
        return obj("status", "200", "URL", "http://" + host + "/reports/", "reportName", e.report_file);
    }

    private JsonObject doctorInterpretation(Req r) {
        Interpretation e = entry(r.f("interpre_type"), r.f("app_id"), r.f("c_id"), false);
        Case c = e == null ? null : store.caseById(e.c_id);
        JsonArray rows = new JsonArray();
        if (c == null) return with(obj("status", "404"), "formPostData", rows);
        User doctor = null;
        for (User u : store.users) if ("DOCTOR".equals(u.user_type) && u.user_type_id.equals(e.doctor_id)) doctor = u;
        Insurer ic = store.insurer(c.ic_id);
        rows.add(obj("app_id", e.app_id.isEmpty() ? "0" : e.app_id, "applicationNo", c.application_no, "c_id", c.c_id,
                "custFirstName", c.first_name, "interpretation_dr_id", e.doctor_id, "custGender", c.gender,
                "doctorName", doctor == null ? "" : doctor.name,
                "doctorQualification", doctor == null ? "" : doctor.doctorQualification,
                "doctorRegisterNo", doctor == null ? "" : doctor.doctorRegisterNo, "test_code", e.test_code,
                "doctorSignature", doctor == null ? "" : doctor.doctorSignature, "icName", ic == null ? "" : ic.name));
        return with(obj("status", "200"), "formPostData", rows);
    }

    private JsonObject submitInterpretation(Req r) {
        Interpretation e = entry(r.f("interpre_type"), r.f("app_id"), r.f("case_id"), true);
        if (e == null) return obj("status", "404", "message", "interpretation entry not found");
        if (!e.doctor_id.equals(r.f("doctor_id"))) return obj("status", "403", "message", "case not assigned to this doctor");
        e.values = new LinkedHashMap<>(r.form);
        e.done = true;
        return obj("status", "200", "message", "Interpretation submitted");
    }

    // ------------------------------------------------------------------ S3 and Rekognition

    private void listBuckets(Req r) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<ListAllMyBucketsResult xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\">"
                + "<Owner><ID>standin</ID><DisplayName>standin</DisplayName></Owner>"
                + "<Buckets><Bucket><Name>" + Store.BUCKET + "</Name><CreationDate>" + store.bucketCreated
                + "</CreationDate></Bucket></Buckets></ListAllMyBucketsResult>";
        send(r.ex, 200, "application/xml", bytes(xml));
    }

    private void putObject(Req r, String key) throws Exception {
        boolean chunked = r.header("x-amz-content-sha256").startsWith("STREAMING-")
                || r.header("Content-Encoding").contains("aws-chunked");
        S3Object o = new S3Object();
        o.key = key;
        // The aws-chunked framing is only stripped here, and the per-chunk signatures are not
        // verified, whereas S3 checks each chunk signature of a STREAMING- upload.
        o.data = chunked ? Req.decodeAwsChunked(r.body) : r.body;
        // When the PUT has no Content-Type, the type is guessed from the key's extension; S3
        // stores its default binary/octet-stream instead.
        o.content_type = r.header("Content-Type").isEmpty() ? Store.contentTypeOf(key) : r.header("Content-Type");
        store.s3.put(key, o);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(o.data)) md5.append(String.format("%02x", b));
        r.ex.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
        r.ex.sendResponseHeaders(200, -1);
    }

    /** An object of bucket customerkyc, with Range (206) support. */
    private void getObject(Req r, String key) throws IOException {
        S3Object o = store.s3.get(key);
        if (o == null) {
            send(r.ex, 404, "application/xml", bytes("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code>"
                    + "<Message>The specified key does not exist.</Message><Key>" + key + "</Key></Error>"));
            return;
        }
        byte[] data = o.data;
        // The served type comes from the key's extension first, and the stored Content-Type is
        // used only when the extension is not recognised. S3 always returns the Content-Type
        // stored with the object, so a .jpg key uploaded as text/plain comes back here as a JPEG
        // type.
        String type = Store.contentTypeOf(key);
        if (type.equals("application/octet-stream")) type = o.content_type;
        r.ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = r.header("Range").trim();
        if (!range.startsWith("bytes=")) { send(r.ex, 200, type, data); return; }
        // Only the first range of a multi-range header is served, as one 206 body, so
        // "bytes=0-9,20-29" gives just bytes 0 to 9. The 416 below is sent with no body, whereas
        // S3 returns an InvalidRange error document.
        String spec = range.substring(6).split(",")[0].trim();
        int dash = spec.indexOf('-');
        long total = data.length, start, end;
        if (dash == 0) { start = Math.max(0, total - Long.parseLong(spec.substring(1))); end = total - 1; }
        else {
            start = Long.parseLong(spec.substring(0, dash));
            end = dash == spec.length() - 1 ? total - 1 : Math.min(Long.parseLong(spec.substring(dash + 1)), total - 1);
        }
        if (start >= total || start > end) {
            r.ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
            r.ex.sendResponseHeaders(416, -1);
            return;
        }
        r.ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + total);
        send(r.ex, 206, type, Arrays.copyOfRange(data, (int) start, (int) end + 1));
    }

    private void rekognition(Req r) throws IOException {
        String target = r.header("X-Amz-Target");
        JsonObject in = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject out;
        if (target.endsWith(".DetectFaces")) {
            // Only the S3Object form of Image is read, so an image sent inline as Bytes gives
            // InvalidS3ObjectException here; Rekognition analyses inline bytes as well.
            S3Object o = imageObject(in.getAsJsonObject("Image"));
            if (o == null) { amzError(r, "InvalidS3ObjectException", "Unable to get object metadata from S3. Check object key, region and/or access permissions."); return; }
            JsonArray faces = new JsonArray();
            // No face detection happens here. Any image that ImageIO can decode gets exactly one
            // face spanning the whole picture with confidence 99, whatever it shows. Bytes that
            // cannot be decoded give an empty FaceDetails with status 200, where Rekognition would
            // fail with InvalidImageFormatException or list only the faces it actually finds.
            if (decode(o.data) != null) faces.add(face());
            out = with(new JsonObject(), "FaceDetails", faces);
        } else if (target.endsWith(".CompareFaces")) {
            S3Object so = imageObject(in.getAsJsonObject("SourceImage")), to = imageObject(in.getAsJsonObject("TargetImage"));
            if (so == null || to == null) { amzError(r, "InvalidS3ObjectException", "Unable to get object metadata from S3. Check object key, region and/or access permissions."); return; }
            BufferedImage si = decode(so.data), ti = decode(to.data);
            if (si == null || ti == null) { amzError(r, "InvalidImageFormatException", "Request has invalid image format"); return; }
            // The score compares whole pictures pixel by pixel, not faces. Two identical images
            // give 100.0, and an all-black image against an all-white one gives 0.0. Rekognition
            // instead measures facial likeness and reports an error when the source image has no
            // face. Here SourceImageFace and any matched or unmatched face are always the fixed
            // whole-image box from face().
            double similarity = similarity(si, ti);
            double threshold = in.has("SimilarityThreshold") ? in.get("SimilarityThreshold").getAsDouble() : 80.0;
            JsonArray matches = new JsonArray(), unmatched = new JsonArray();
            if (similarity >= threshold) {
                JsonObject m = new JsonObject();
                m.addProperty("Similarity", similarity);
                m.add("Face", face());
                matches.add(m);
            } else {
                unmatched.add(face());
            }
            out = new JsonObject();
            out.add("SourceImageFace", face());
            out.add("FaceMatches", matches);
            out.add("UnmatchedFaces", unmatched);
            out.addProperty("SourceImageOrientationCorrection", "ROTATE_0");
            out.addProperty("TargetImageOrientationCorrection", "ROTATE_0");
        } else {
            amzError(r, "UnknownOperationException", "unknown operation " + target);
            return;
        }
        send(r.ex, 200, AMZ_JSON, bytes(gson.toJson(out)));
    }

    private S3Object imageObject(JsonObject image) {
        if (image == null || !image.has("S3Object")) return null;
        JsonObject s3 = image.getAsJsonObject("S3Object");
        if (s3.has("Bucket") && !Store.BUCKET.equals(s3.get("Bucket").getAsString())) return null;
        return s3.has("Name") ? store.s3.get(s3.get("Name").getAsString()) : null;
    }

    private static JsonObject face() {
        JsonObject box = new JsonObject();
        box.addProperty("Width", 1.0);
        box.addProperty("Height", 1.0);
        box.addProperty("Left", 0.0);
        box.addProperty("Top", 0.0);
        JsonObject f = new JsonObject();
        f.add("BoundingBox", box);
        f.addProperty("Confidence", 99.0);
        return f;
    }

    private static BufferedImage decode(byte[] data) {
        try { return ImageIO.read(new ByteArrayInputStream(data)); } catch (IOException | RuntimeException e) { return null; }
    }

    /** Both images scaled to 32x32 grey, then 100 x (1 - mean |difference| / 255), to two decimals. */
    static double similarity(BufferedImage a, BufferedImage b) {
        int[] ga = grey32(a), gb = grey32(b);
        double sum = 0;
        for (int i = 0; i < ga.length; i++) sum += Math.abs(ga[i] - gb[i]);
        // Worked example: with a mean absolute grey difference of 51 over the 1024 pixels, the
        // score is 100 x (1 - 51/255) = 80.0. That just meets the default threshold of 80, so the
        // target lands in FaceMatches.
        return Math.round(100.0 * (1 - sum / ga.length / 255.0) * 100.0) / 100.0;
    }

    private static int[] grey32(BufferedImage img) {
        BufferedImage g = new BufferedImage(32, 32, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D gr = g.createGraphics();
        gr.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        gr.drawImage(img, 0, 0, 32, 32, null);
        gr.dispose();
        return g.getRaster().getPixels(0, 0, 32, 32, (int[]) null);
    }

    private void amzError(Req r, String type, String message) throws IOException {
        send(r.ex, 400, AMZ_JSON, bytes(gson.toJson(obj("__type", type, "Message", message))));
    }

    // ------------------------------------------------------------------ helpers

    /** A JSON object of string values from key/value pairs; a null value is sent as "". */
    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return o;
    }

    static JsonObject with(JsonObject o, String key, JsonElement value) { o.add(key, value); return o; }

    /** A lookup answer: "200" with the rows, or "404" with an empty array. */
    static JsonObject listAnswer(String key, JsonArray rows) { return with(obj("status", rows.size() > 0 ? "200" : "404"), key, rows); }

    static String oneOf(String value, String... allowed) { return Arrays.asList(allowed).contains(value) ? value : ""; }

    static boolean empty(String s) { return s == null || s.isEmpty(); }

    static long num(String s) { try { return Long.parseLong(s.trim()); } catch (RuntimeException e) { return 0; } }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private List<Case> sortedCases() {
        List<Case> l = new ArrayList<>(store.cases);
        l.sort(Comparator.comparingLong(c -> num(c.c_id)));
        return l;
    }

    private static List<Appointment> sortedApps(List<Appointment> apps) {
        List<Appointment> l = new ArrayList<>(apps);
        l.sort(Comparator.comparingLong(a -> num(a.app_id)));
        return l;
    }

    static byte[] bytes(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }
}

package go.welnext.welnnext.Models;

public class MedicalTestData {
            /**
             * The capitalised fields differ from their setter parameters only in case, so the
             * setters assign by bare name without "this.".
             */
            String MedicalTest;
            String ScheduleTest;

    public String getMedicalTest() {
        return MedicalTest;
    }

    public void setMedicalTest(String medicalTest) {
        MedicalTest = medicalTest;
    }

    public String getScheduleTest() {
        return ScheduleTest;
    }

    public void setScheduleTest(String scheduleTest) {
        ScheduleTest = scheduleTest;
    }
}

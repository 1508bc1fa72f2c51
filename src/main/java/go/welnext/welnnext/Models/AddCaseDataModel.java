/*
 * Holds, as plain strings, the id and display text of one entry from any of six lookup lists used
 * when adding a case. Nothing is parsed or checked: each getter returns exactly what its setter
 * last stored, and every field starts as null, so a pair not set for a row reads back as null.
 */
package go.welnext.welnnext.Models;

/**
 * One row of an AddCase lookup (state, city, tier, DC, individual test or package); each list fills only its own pair of fields.
 */
public class AddCaseDataModel {

    /**
     * Fields are package-private, so classes in this package can also read or assign them
     * directly, bypassing the accessors.
     */
    String StateId;
    String StateName;
    String CityId;
    String CityName;
    String Tier;
    String TierId;
    /**
     * The m is part of the field name, so the accessors are getmDcId, setmDcId, getmDcName and
     * setmDcName.
     */
    String mDcId;
    String mDcName;
    /**
     * Individual tests and packages get separate pairs, so one row can carry both an individual
     * test and a package without either overwriting the other.
     */
    String IndividualTestId;
    String IndividualTestName;
    String PackageTestId;
    String PackageTestName;

    public String getStateId() {
        return StateId;
    }

    public void setStateId(String stateId) {
        StateId = stateId;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String stateName) {
        StateName = stateName;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getTier() {
        return Tier;
    }

    public void setTier(String tier) {
        Tier = tier;
    }

    public String getTierId() {
        return TierId;
    }

    public void setTierId(String tierId) {
        TierId = tierId;
    }

    public String getmDcId() {
        return mDcId;
    }

    public void setmDcId(String mDcId) {
        this.mDcId = mDcId;
    }

    public String getmDcName() {
        return mDcName;
    }

    public void setmDcName(String mDcName) {
        this.mDcName = mDcName;
    }

    public String getIndividualTestId() {
        return IndividualTestId;
    }

    public void setIndividualTestId(String individualTestId) {
        IndividualTestId = individualTestId;
    }

    public String getIndividualTestName() {
        return IndividualTestName;
    }

    public void setIndividualTestName(String individualTestName) {
        IndividualTestName = individualTestName;
    }

    public String getPackageTestId() {
        return PackageTestId;
    }

    public void setPackageTestId(String packageTestId) {
        PackageTestId = packageTestId;
    }

    public String getPackageTestName() {
        return PackageTestName;
    }

    public void setPackageTestName(String packageTestName) {
        PackageTestName = packageTestName;
    }
}

package go.welnext.welnnext.Models;

/**
 * The fields are declared below the accessors. Java resolves members regardless of declaration
 * order, so moving them changes nothing.
 */
public class UserDetail {
    String mUserId;

    public String getmUserId() {
        return this.mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getmUserTypeId() {
        return this.mUserTypeId;
    }

    public void setmUserTypeId(String mUserTypeId) {
        this.mUserTypeId = mUserTypeId;
    }

    public String getmUserType() {
        return this.mUserType;
    }

    /**
     * Parameter mUsertype differs from field mUserType only in case. The explicit "this." keeps
     * this assignment on the field.
     */
    public void setmUserType(String mUsertype) {
        this.mUserType = mUsertype;
    }

    public String getmBranch() {
        return this.mBranch;
    }

    public void setmBranch(String mBranch) {
        this.mBranch = mBranch;
    }

    public String getmUserName() {
        return this.mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getmEmail() {
        return this.mEmail;
    }

    public void setmEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getmContact() {
        return this.mContact;
    }

    public void setmContact(String mContact) {
        this.mContact = mContact;
    }

    public String getmInsuranceCompanyId() {
        return this.mInsuranceCompanyId;
    }

    public void setmInsuranceCompanyId(String mInsuranceCompanyId) {
        this.mInsuranceCompanyId = mInsuranceCompanyId;
    }

    public String getmStateId() {
        return this.mStateId;
    }

    public void setmStateId(String mStateId) {
        this.mStateId = mStateId;
    }

    public String getmBusinessChannel() {
        return this.mBusinessChannel;
    }

    public void setmBusinessChannel(String mBusinessChannel) {
        this.mBusinessChannel = mBusinessChannel;
    }

    public String getmRoleId() {
        return this.mRoleId;
    }

    public void setmRoleId(String mRoleId) {
        this.mRoleId = mRoleId;
    }

    public String getmSubRoleId() {
        return this.mSubRoleId;
    }

    public void setmSubRoleId(String mSubRoleId) {
        this.mSubRoleId = mSubRoleId;
    }

    String mUserTypeId;
    String mUserType;
    String mBranch;
    String mUserName;
    String mEmail;
    String mContact;
    String mInsuranceCompanyId;
    String mStateId;
    String mBusinessChannel;
    /**
     * Role and sub-role ids are text; compare them with equals, since == compares references.
     */
    String mRoleId;
    String mSubRoleId;
}

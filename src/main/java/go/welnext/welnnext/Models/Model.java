package go.welnext.welnnext.Models;

/**
 * The fields carry an m prefix, but the accessors drop it. Property names seen through the getters
 * therefore differ from the field names.
 */
public class Model {
    String mCompany_id;
    String mCompany_name;
    String Description;


    public String getCompanyId() {
        return mCompany_id;
    }

    public void setCompanyId(String company_id) {
        this.mCompany_id = company_id;
    }

    public void setComapnyName(String company_name) {
        this.mCompany_name = company_name;
    }

    public String getComapanyName() {
        return mCompany_name;
    }

    public String getDescription() {
        return Description;
    }

    /**
     * Field Description and parameter description differ only in case, so this assignment writes
     * the field.
     */
    public void setDescription(String description) {
        Description = description;
    }
}

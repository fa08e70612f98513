package wellanex.tencent_clound_im.entities;

/**
 * Customer record from the CRM: sex (1 = male), province, city.
 */
public class CRMCustomerInfoEntity {
    private int sex;
    private String province;
    private String city;

    public int getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}

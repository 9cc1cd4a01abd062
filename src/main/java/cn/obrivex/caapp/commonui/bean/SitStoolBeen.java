/*
 * Holds a reply made of an int id and a ResultsBean carrying a record identifier, a status,
 * sixteen named measurement fields, one matching Exe-prefixed field for each of them, and a
 * qrEnable flag. Every value in ResultsBean is a String with a plain getter and setter, so nothing
 * here parses, validates or relates the fields; that work falls to the code reading them.
 */
package cn.obrivex.caapp.commonui.bean;

public class SitStoolBeen {

    /**
     * Defaults to 0 when never set, so the class cannot tell an absent id from a real 0.
     */
    private int id;
    /**
     * Null until setResults runs, so getResults().getX() chains need a null check first.
     */
    private ResultsBean results;

    public ResultsBean getResults() {
        return results;
    }

    public void setResults(ResultsBean results) {
        this.results = results;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Declared static, so a ResultsBean can be created on its own with new
     * SitStoolBeen.ResultsBean(), unlike the inner result classes in FailBindAPBean and
     * GetLinkageListInfo.
     */
    public static class ResultsBean {
        /**
         * Record identifier kept as text; no code here ties it to the outer id field.
         */
        private String URANHisId;
        /**
         * Status arrives as a String, so tests against it must use equals rather than ==, which
         * compares references.
         */
        private String status;
        /**
         * URProtein through CaCreatinine form the sixteen plain measurement fields, and their
         * order matches the order of the Exe-prefixed group below, one Exe field per plain field.
         */
        private String URProtein;
        private String BLO;
        private String ALB;
        private String ACR;
        private String PH;
        private String SG;
        /**
         * Only measurement field that starts lowercase; its twin is spelled ExeCreatinine with a
         * capital C, so the two names differ by more than the prefix.
         */
        private String creatinine;
        private String Ca;
        private String URO;
        private String KET;
        private String NIT;
        private String LEU;
        private String GUL;
        private String VC;
        private String BIL;
        /**
         * Stored as its own value; no code here computes it from any other field, so it must be
         * set independently.
         */
        private String CaCreatinine;
        /**
         * Each Exe-prefixed field pairs with the plain field of the same suffix; the two are set
         * separately, so one may be filled while its twin stays null.
         */
        private String ExeURProtein;
        private String ExeBLO;
        private String ExeALB;
        private String ExeACR;
        private String ExePH;
        private String ExeSG;
        private String ExeCreatinine;
        private String ExeCa;
        private String ExeURO;
        private String ExeKET;
        private String ExeNIT;
        private String ExeLEU;
        private String ExeGUL;
        private String ExeVC;
        private String ExeBIL;
        private String ExeCaCreatinine;
        /**
         * Kept as a String rather than a boolean, so callers decide which text counts as enabled
         * and must allow for null.
         */
        private String qrEnable;

        /**
         * Accessor names copy the field capitalization exactly (getURANHisId, getBLO, getPH), so
         * each one is get or set plus the field name with its first letter upper-cased.
         */
        public String getURANHisId() {
            return URANHisId;
        }

        public void setURANHisId(String URANHisId) {
            this.URANHisId = URANHisId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getURProtein() {
            return URProtein;
        }

        public void setURProtein(String URProtein) {
            this.URProtein = URProtein;
        }

        public String getBLO() {
            return BLO;
        }

        public void setBLO(String BLO) {
            this.BLO = BLO;
        }

        public String getALB() {
            return ALB;
        }

        public void setALB(String ALB) {
            this.ALB = ALB;
        }

        public String getACR() {
            return ACR;
        }

        public void setACR(String ACR) {
            this.ACR = ACR;
        }

        public String getPH() {
            return PH;
        }

        public void setPH(String PH) {
            this.PH = PH;
        }

        public String getSG() {
            return SG;
        }

        public void setSG(String SG) {
            this.SG = SG;
        }

        public String getCreatinine() {
            return creatinine;
        }

        public void setCreatinine(String creatinine) {
            this.creatinine = creatinine;
        }

        public String getCa() {
            return Ca;
        }

        public void setCa(String Ca) {
            this.Ca = Ca;
        }

        public String getURO() {
            return URO;
        }

        public void setURO(String URO) {
            this.URO = URO;
        }

        public String getKET() {
            return KET;
        }

        public void setKET(String KET) {
            this.KET = KET;
        }

        public String getNIT() {
            return NIT;
        }

        public void setNIT(String NIT) {
            this.NIT = NIT;
        }

        public String getLEU() {
            return LEU;
        }

        public void setLEU(String LEU) {
            this.LEU = LEU;
        }

        public String getGUL() {
            return GUL;
        }

        public void setGUL(String GUL) {
            this.GUL = GUL;
        }

        public String getVC() {
            return VC;
        }

        public void setVC(String VC) {
            this.VC = VC;
        }

        public String getBIL() {
            return BIL;
        }

        public void setBIL(String BIL) {
            this.BIL = BIL;
        }

        public String getCaCreatinine() {
            return CaCreatinine;
        }

        public void setCaCreatinine(String CaCreatinine) {
            this.CaCreatinine = CaCreatinine;
        }

        public String getExeURProtein() {
            return ExeURProtein;
        }

        public void setExeURProtein(String ExeURProtein) {
            this.ExeURProtein = ExeURProtein;
        }

        public String getExeBLO() {
            return ExeBLO;
        }

        public void setExeBLO(String ExeBLO) {
            this.ExeBLO = ExeBLO;
        }

        public String getExeALB() {
            return ExeALB;
        }

        public void setExeALB(String ExeALB) {
            this.ExeALB = ExeALB;
        }

        public String getExeACR() {
            return ExeACR;
        }

        public void setExeACR(String ExeACR) {
            this.ExeACR = ExeACR;
        }

        public String getExePH() {
            return ExePH;
        }

        public void setExePH(String ExePH) {
            this.ExePH = ExePH;
        }

        public String getExeSG() {
            return ExeSG;
        }

        public void setExeSG(String ExeSG) {
            this.ExeSG = ExeSG;
        }

        public String getExeCreatinine() {
            return ExeCreatinine;
        }

        public void setExeCreatinine(String ExeCreatinine) {
            this.ExeCreatinine = ExeCreatinine;
        }

        public String getExeCa() {
            return ExeCa;
        }

        public void setExeCa(String ExeCa) {
            this.ExeCa = ExeCa;
        }

        public String getExeURO() {
            return ExeURO;
        }

        public void setExeURO(String ExeURO) {
            this.ExeURO = ExeURO;
        }

        public String getExeKET() {
            return ExeKET;
        }

        public void setExeKET(String ExeKET) {
            this.ExeKET = ExeKET;
        }

        public String getExeNIT() {
            return ExeNIT;
        }

        public void setExeNIT(String ExeNIT) {
            this.ExeNIT = ExeNIT;
        }

        public String getExeLEU() {
            return ExeLEU;
        }

        public void setExeLEU(String ExeLEU) {
            this.ExeLEU = ExeLEU;
        }

        public String getExeGUL() {
            return ExeGUL;
        }

        public void setExeGUL(String ExeGUL) {
            this.ExeGUL = ExeGUL;
        }

        public String getExeVC() {
            return ExeVC;
        }

        public void setExeVC(String ExeVC) {
            this.ExeVC = ExeVC;
        }

        public String getExeBIL() {
            return ExeBIL;
        }

        public void setExeBIL(String ExeBIL) {
            this.ExeBIL = ExeBIL;
        }

        public String getExeCaCreatinine() {
            return ExeCaCreatinine;
        }

        public void setExeCaCreatinine(String ExeCaCreatinine) {
            this.ExeCaCreatinine = ExeCaCreatinine;
        }

        public String getQrEnable() {
            return qrEnable;
        }

        public void setQrEnable(String qrEnable) {
            this.qrEnable = qrEnable;
        }
    }
}

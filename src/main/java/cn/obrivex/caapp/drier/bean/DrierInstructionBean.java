/*
 * Holds a record id and a nested results object with four text fields: instruction and
 * precautions, each in a normal and a small variant. Access is through plain getters and setters
 * with no checks or defaults, so any field left unset reads back as null.
 */
package cn.obrivex.caapp.drier.bean;

public class DrierInstructionBean {

    private int id;
    private ResultsBean results;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ResultsBean getResults() {
        return results;
    }

    public void setResults(ResultsBean results) {
        this.results = results;
    }

    /**
     * Static nested class, so it can be created and deserialized without an enclosing
     * DrierInstructionBean instance.
     */
    public static class ResultsBean {

        private String instruction;
        private String instructionSmall;
        private String precautions;
        private String precautionsSmall;

        public String getInstruction() {
            return instruction;
        }

        public void setInstruction(String instruction) {
            this.instruction = instruction;
        }

        public String getInstructionSmall() {
            return instructionSmall;
        }

        public void setInstructionSmall(String instructionSmall) {
            this.instructionSmall = instructionSmall;
        }

        public String getPrecautions() {
            return precautions;
        }

        public void setPrecautions(String precautions) {
            this.precautions = precautions;
        }

        public String getPrecautionsSmall() {
            return precautionsSmall;
        }

        public void setPrecautionsSmall(String precautionsSmall) {
            this.precautionsSmall = precautionsSmall;
        }
    }
}

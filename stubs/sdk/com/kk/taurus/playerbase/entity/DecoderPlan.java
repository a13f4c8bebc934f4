// Stand-in for playerbase's decoder plan (com.kk.taurus.playerbase.entity.DecoderPlan): an id and
// the class name of the player that decodes under it.
package com.kk.taurus.playerbase.entity;

public class DecoderPlan {

    private final int idNumber;
    private final String classPath;
    private final String desc;

    public DecoderPlan(int idNumber, String classPath, String desc) {
        this.idNumber = idNumber;
        this.classPath = classPath;
        this.desc = desc;
    }

    public int getIdNumber() {
        return idNumber;
    }

    public String getClassPath() {
        return classPath;
    }

    @Override
    public String toString() {
        return idNumber + " " + classPath + " (" + desc + ")";
    }
}

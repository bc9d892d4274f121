package com.minevo.wmpos.bean;

/**
 * Paths of the local model files (model, label, param and version file).
 */
public class ModelFiles {

    private String modelFile;
    private String labelFile;
    private String paramFile;
    private String versionFile;

    public void setModelFile(String modelFile) {
        this.modelFile = modelFile;
    }

    public void setLabelFile(String labelFile) {
        this.labelFile = labelFile;
    }

    public void setParamFile(String paramFile) {
        this.paramFile = paramFile;
    }

    public void setVersionFile(String versionFile) {
        this.versionFile = versionFile;
    }
}

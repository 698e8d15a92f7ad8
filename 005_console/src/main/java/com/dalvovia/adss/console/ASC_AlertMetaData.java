/*
 * Serializable bean carrying one alert metadata entry as three strings: an id, a name and a value.
 * Each is set and read through a plain setter and getter with no checks, so any of them may be
 * null.
 */
package com.dalvovia.adss.console;

import java.io.Serializable;

public class ASC_AlertMetaData implements Serializable {

    private String metaDataId;
    private String metaDataName;
    private String metaDataValue;

    public ASC_AlertMetaData() {
        super();
    }

    public void setMetaDataId(String metaDataId) {
        this.metaDataId = metaDataId;
    }

    public String getMetaDataId() {
        return metaDataId;
    }

    public void setMetaDataName(String metaDataName) {
        this.metaDataName = metaDataName;
    }

    public String getMetaDataName() {
        return metaDataName;
    }

    public void setMetaDataValue(String metaDataValue) {
        this.metaDataValue = metaDataValue;
    }

    public String getMetaDataValue() {
        return metaDataValue;
    }
}

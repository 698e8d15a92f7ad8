/*
 * Plain bean carrying a message imprint check as three strings: the result, the hash algorithm and
 * the hash value, each null until its setter runs.
 */
package com.dalvovia.adss.console.verification.logs;

public class ASC_MessageImprintCheckVO {
    private String result;
    private String hashAlgo;
    private String hash;
    
    public String getResult() {
        return this.result;
    }
    public String getHashAlgo() {
        return this.hashAlgo;
    }
    public String getHash() {
        return this.hash;
    }
    public void setResult(String result) {
        this.result = result;
    }
    public void setHashAlgo(String hashAlgo) {
        this.hashAlgo = hashAlgo;
    }
    public void setHash(String hash) {
        this.hash = hash;
    }
    
}

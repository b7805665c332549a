/*
 * Looks up a javax.crypto.Mac for the named algorithm when constructed and records the name and
 * the MAC length in bytes; an unknown name is rethrown as an unchecked RuntimeException.
 */
package unnamed;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;

/**
 * MAC计算服务
 */
public class MacCalculator
{
    public MacCalculator(String algorithm){
        this.algorithm = algorithm;
        try{
            mac = Mac.getInstance(algorithm);
            macLength = mac.getMacLength();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    } 
    
    public String algorithm;
    
    public Mac mac;
    
    public int macLength;
    
}

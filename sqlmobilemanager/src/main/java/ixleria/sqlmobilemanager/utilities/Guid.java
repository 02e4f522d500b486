/*
 * Holds one identifier as both a string and bytes; each constructor derives the other form with
 * the platform default charset, and the accessors return the stored values themselves.
 */
package ixleria.sqlmobilemanager.utilities;

public class Guid {
    public Guid(String stringGuid){
        this._stringGuid = stringGuid;
        this._byteGuid = stringGuid.getBytes();
    }
    public Guid(byte[] byteGuid){
        this._byteGuid = byteGuid;
        this._stringGuid = new String(this._byteGuid);
    }
    String _stringGuid;
    byte[] _byteGuid;


    public byte[] toByteArray(){
        return _byteGuid;
    }
    public String toString(){
        return _stringGuid;
    }


}

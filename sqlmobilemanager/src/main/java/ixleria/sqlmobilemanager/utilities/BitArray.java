package ixleria.sqlmobilemanager.utilities;

/**
 * Wraps one byte; bits are counted from the least significant end, so position 0 is the lowest
 * bit.
 */
public class BitArray {
    byte tempByte;
    byte _byteIn;
    
    public BitArray(byte byteIn){
        _byteIn = byteIn;
    }
    
    // Returns true if the bit at intBitPosition is zero
    public boolean IsBitClear(int intBitPosition){
        // Positions 0 to 7 are meaningful; higher positions see only sign-extended bits of a
        // negative byte.
        tempByte = (byte)(_byteIn >>> intBitPosition);
        tempByte = (byte)(tempByte & 0x1);
        return (tempByte==0);
    }
    
    public byte get_byteIn(){
        return _byteIn;
    }
}

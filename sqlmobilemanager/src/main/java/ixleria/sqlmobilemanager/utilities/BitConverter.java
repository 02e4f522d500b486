/*
 * Converts between byte arrays and long values, least significant byte first, and prints values as
 * bit strings. The width in _numBytes and _numBits is shared state: the constructor sets it, and
 * each toInt32 or toInt16 call resets it to 4 or 2 bytes. A later getBytes, getUnicodeBytes or
 * show therefore works at the width of the most recent call. Reading goes from toInt32 or toInt16
 * through getValue to getByteVal. Each call allocates a new toConvert, so arrays returned earlier
 * are left as they were.
 */
package ixleria.sqlmobilemanager.utilities;

public class BitConverter {
  /**
   * The bit count is always eight times _numBytes; every method that changes the width sets both.
   */
  private int _numBits;
  private int _numBytes;
  private byte[] toConvert;

  public BitConverter(int numBytes) {
    this._numBytes = numBytes;
    this._numBits = _numBytes * 8;
    this.toConvert = new byte[_numBytes];
  }

  /**
   * Weights one byte by its position: the low 8 bits of val times 256 to the power ByteNumber,
   * built by recursion down to position 0. Masking with 0xff turns a negative byte into 0 to 255;
   * e.g. getByteVal(2, -1) is 255 * 65536 = 16711680.
   */
  long getByteVal(int ByteNumber, long val) {
    long returnVal = 0;
      if (ByteNumber==0) {
          returnVal = val & 0xff;
      }else{
          ByteNumber--;
          returnVal += getByteVal(ByteNumber,val) * 256;

      }
      return returnVal;
  }

  /**
   * Sums each byte weighted by its index, so Bytes[0] is the lowest byte: {0x34, 0x12} gives 0x34
   * + 0x12 * 256 = 4660.
   */
  public long getValue(byte[] Bytes) {
    long returnVal = 0;
      for (int i=0;i<Bytes.length;i++){
          returnVal += getByteVal(i,Bytes[i]);
      }
    return returnVal;
  }
  
  /**
   * Reads four bytes from offset in getValue's order, so the result lies between 0 and 4294967295;
   * it also sets the width to 4 bytes for later calls.
   */
  public long toInt32(byte[] buffer, int offset) throws Exception{
    // Convert Bytes starting at Buffer[offset] into a long/int32 value
    this._numBytes = 4;
    this._numBits = _numBytes * 8;
    this.toConvert = new byte[_numBytes];

    // Requires at least 4 bytes after offset.
    if (buffer.length - offset >= 4){
        System.arraycopy(buffer, offset, this.toConvert, 0, 4); 
      return getValue(this.toConvert);
    }
    // No enough bytes to do the conversion
    throw (new Exception("Not enough bytes to do this conversion!"));
    
  }
  /**
   * Same as toInt32 for two bytes, giving 0 to 65535, and it sets the width to 2 bytes.
   */
  public long toInt16(byte[] buffer, int offset) throws Exception{
    // Convert Bytes starting at Buffer[offset] into a long/int16 value
    this._numBytes = 2;
    this._numBits = _numBytes * 8;
    this.toConvert = new byte[_numBytes];
    
    // Likewise requires at least 2 bytes left.
    if (buffer.length - offset >= 2){
        System.arraycopy(buffer, offset, this.toConvert, 0, 2); 
      return getValue(this.toConvert);
    }
    // No enough bytes to do the conversion
    throw (new Exception("Not enough bytes to do this conversion!"));
    
  }
  
  /**
   * toConvert starts empty on each call, so a second call does not add on top of the first result.
   */
  public byte[] getBytes(long val) {
    long mask = 1;
    byte bytePtr=0;
    toConvert = new byte[_numBytes];

    // Bits above the width are dropped: with a 2-byte width, 70000 writes only its low 16 bits,
    // 4464.
    for (int bitPtr=0;bitPtr<_numBits;bitPtr++) {
        if (bitPtr>0) {
          if ((bitPtr % 8)==0) {
              // Output byte 0 holds bits 0 to 7, so with a 2-byte width 4660 gives {0x34, 0x12}.
              bytePtr++;
          }
        }

        // mask stays 1 while val shifts right each pass, so step bitPtr tests bit bitPtr of the
        // original value.
        if ((val & mask) != 0) {
          switch (bitPtr % 8) {
              case 0: toConvert[bytePtr] += 1;  break;
              case 1: toConvert[bytePtr] += 2;  break;
              case 2: toConvert[bytePtr] += 4;  break;
              case 3: toConvert[bytePtr] += 8;  break;
              case 4: toConvert[bytePtr] += 16; break;
              case 5: toConvert[bytePtr] += 32; break;
              case 6: toConvert[bytePtr] += 64; break;
              // Adding 128 to a byte wraps, so a set top bit leaves that byte negative, as Java
              // bytes are signed.
              case 7: toConvert[bytePtr] += 128;break;
              default: break;
          }
        }
        val = val >>> 1;
        
    }
    return toConvert;
  }

    public byte[] getUnicodeBytes(long val) {
        long mask = 1;
        byte bytePtr=0;
        // One output byte per 7 bits, rounded up: 16 bits give (16 + 6) / 7 = 3 bytes, and each
        // byte stays between 0 and 127.
        toConvert = new byte[(_numBits + 6) / 7];

        // Walks _numBits bits at 7 per byte, so toConvert holds one byte per 7 bits.
        for (int bitPtr=0;bitPtr<_numBits;bitPtr++) {
            if (bitPtr>0) {
              if ((bitPtr % 7)==0) {
                  // E.g. 200 with a 2-byte width becomes {72, 1, 0}, since 200 = 72 + 1 * 128.
                  bytePtr++;
              }
            }

            if ((val & mask) != 0) {
              switch (bitPtr % 7) {
                  case 0: toConvert[bytePtr] += 1;  break;
                  case 1: toConvert[bytePtr] += 2;  break;
                  case 2: toConvert[bytePtr] += 4;  break;
                  case 3: toConvert[bytePtr] += 8;  break;
                  case 4: toConvert[bytePtr] += 16; break;
                  case 5: toConvert[bytePtr] += 32; break;
                  case 6: toConvert[bytePtr] += 64; break;
                  case 7: toConvert[bytePtr] += 128;break;
                  default: break;
              }
            }
            val = val >>> 1;
        }
        return toConvert;
    }

  /**
   * Prints the low _numBits bits of val, most significant first, with a space after every 8; with
   * a 2-byte width, 4660 prints 00010010 00110100.
   */
  void show(long val) {
    long mask = 1;
    mask = mask << (_numBits-1);

    int spacer = 0;
    // The loop ends once the mask has shifted past bit 0; >>> keeps a mask on bit 63 from
    // sign-extending.
    for ( ;mask !=0; mask = mask >>> 1) {
      if ((val & mask) != 0x0) System.out.print("1");
      else System.out.print("0");

      spacer++;
      if (spacer % 8 == 0) {
        spacer = 0;
        System.out.print(" ");
      }
    }
    System.out.println();
  }
}

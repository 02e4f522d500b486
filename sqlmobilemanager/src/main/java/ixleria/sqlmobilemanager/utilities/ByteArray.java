/*
 * Concatenates each byte's signed decimal value with no separator: {1, -2, 30} gives 1-230.
 */
package ixleria.sqlmobilemanager.utilities;

public class ByteArray {
    public static String toString(byte[] byteArray){
        StringBuffer output = new StringBuffer();

        for (int i=0;i<byteArray.length;i++){
            output.append(byteArray[i]);
        }

        return output.toString();
    }
}

/*
 * Extends ArrayList<Byte> with helpers the message classes use to build frames. It adds raw byte
 * arrays at the end or at a given index, adds an int as one byte, and unboxes the contents to a
 * byte[].
 */
package garveren.common.lib.d10;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//ArrayList<Byte> does not give us the primitive byte array
//We create our custom ArrayList to handle this
public class ByteList extends ArrayList<Byte>
{

  public byte[] asPrimitiveArray() 
  {
    Byte[] byteList = toArray(new Byte[0]);
    byte[] byteArray = new byte[byteList.length];

    for (int i = 0; i < byteList.length; i++) {
      byteArray[i] = byteList[i];
    }
    return byteArray;
  }

  @NonNull
  @Override
  public String toString() 
  {
    byte[] bytes = asPrimitiveArray();
    // Decodes with the platform default charset.
    return new String(bytes);
  }

  public boolean add(int value) 
  {
    // The cast keeps only the low 8 bits, so add(300) stores 44.
    Byte byteToAdd = (byte) value;
    return add(byteToAdd);
  }
  
  public boolean addAll(byte[] values) 
  {
    List<Byte> bytes = new ArrayList<>();
    for (int i = 0; i < values.length; i++) {
      bytes.add(values[i]);
    }
    return addAll(bytes);
  }

  /**
   * Inserts ahead of the existing content; the message classes call this with index 0 to prepend
   * the length prefix and STX.
   */
  public boolean addAll(int index, byte[] values) 
  {
    List<Byte> bytes = new ArrayList<>();
    for (int i = 0; i < values.length; i++) {
      bytes.add(values[i]);
    }
    return addAll(index, bytes);
  }

  public boolean addAll(Byte[] values) 
  {
    return addAll(Arrays.asList(values));
  }

  public boolean addAll(int index, Byte[] values) 
  {
    return addAll(index, Arrays.asList(values));
  }

  @Override
  public Byte[] toArray()
  {
    return toArray(new Byte[0]);
  }

}

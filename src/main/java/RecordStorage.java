import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps one record in the store "3DR.DliNar". Subclasses override readData and writeData, which
 * must read and write the same fields in the same order.
 */
public class RecordStorage extends Base
{

  // Remove store
  public static void deleteStore()
  {
    try
    {
      // A missing store raises a RecordStoreException, which is ignored, so deleting an absent
      // store does nothing.
      RecordStore.deleteRecordStore("3DR.DliNar");
    }
    catch (RecordStoreException ex)
    {
      // nothing
    }
  }

  // Close store, if it was opened
  private static void closeStore(RecordStore store)
  {
    try
    {
      if (store != null) store.closeRecordStore();
    }
    catch (RecordStoreException ex)
    {
      // nothing
    }
  }

  //Load
  public final boolean load()
  {
    RecordStore store = null;
    try
    {
      // open store, create if doesn't exist
      store = RecordStore.openRecordStore("3DR.DliNar",
                                          true);
      // read the first record, if any
      RecordEnumeration enum2 = store.enumerateRecords(null, null, false);
      // Only the first record is read. An empty store still counts as a successful load.
      if (enum2.hasNextElement())
      {
        // read record
        byte[] record = enum2.nextRecord();
        ByteArrayInputStream byteIn = new ByteArrayInputStream(record);
        DataInputStream dataIn = new DataInputStream(byteIn);
        // real load
        readData(dataIn);
        try
        {
          dataIn.close();
          byteIn.close();
        }
        catch (java.io.IOException e)
        {
        }
      }
      // close store
      store.closeRecordStore();
    }
    catch (RecordStoreException ex)
    {
      // close store, as an open store can't be deleted
      closeStore(store);
      // delete store
      deleteStore();
      return false;
    }
    // return succesful load status
    return true;
  }

  // Read own data
  public void readData(DataInputStream in)
  {
    try
    {
      int test = in.readInt();
      String test2 = in.readUTF();
    }
    catch (java.io.IOException e)
    {
      // read error
    }
  }

  // Write own data
  public void writeData(DataOutputStream out)
  {
    try
    {
      out.writeInt(0);
      out.writeUTF("zero");
    }
    catch (java.io.IOException e)
    {
    }
  }

  // Save
  public final boolean save()
  {
    // clean store and save
    deleteStore();
    RecordStore store = null;
    try
    {
      if (true)
      {
        // open store, create if doesn't exist
        store = RecordStore.openRecordStore("3DR.DliNar",
                                            true);
        // create data bytearray
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteOut);
        // write data to dataOut
        try
        {
          writeData(dataOut);
          dataOut.close();
          byteOut.close();
        }
        catch (java.io.IOException e)
        {
          // don't handle this exception
        }
        byte[] record = byteOut.toByteArray();
        // create record
        store.addRecord(record, 0, record.length);
        // close store
        store.closeRecordStore();
      }
      return true;
    }
    catch (RecordStoreException ex)
    {
      // close store, so that the next save can delete it
      closeStore(store);
    }
    // return unsuccesful save status
    return false;
  }
}

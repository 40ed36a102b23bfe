package com.tf.write.filter.doc;

import com.tf.common.framework.context.DocumentContext;
import com.tf.write.filter.Debug;
import com.tf.write.filter.IDocPassword;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.structure.CFIB;
import com.tf.write.filter.xmlmodel.Struct;
import com.tf.write.model.Document;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.IOleFileSystem;
import com.seltatec.ole.IOleFileSystemFactory;
import com.seltatec.ole.OleFileSystemFactory;
import com.seltatec.ole.PropertySet;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.StreamEntry;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
*
* Doc Binary file read Object
*
**/
public final class DocReader {
   /**
   * Root Element of Ole structure
   */
   private StorageEntry _root = null;

   /**
   * File Information Block Object
   */
   public CFIB _cfib = null;

   /**
   * Main stream Object
   */
   Struct _main_struct = null;

   /**
   * Table stream Object
   */
   Struct _table_struct = null;

   /**
   * Data stream Object
   */
   Struct _data_struct = null;

   /**
   * OLE file Informations
   */
   private Hashtable _oleInfos = null;

   private DocEncryptedFileMgr _encryptedFileMgr = null;

   private boolean _encrypted = false;

   private IDocPassword _pwdHandler = null;

   private String _filePath = null;

   public PropertySet summaryInformation = null;
   public PropertySet documentSummaryInformation = null;

   private Document document;
   private DocumentSession session;

   /**
    * 지정 문서를 읽어 parsing한다.
    * @param binary 대상 문서
    * @param pwdHandler 비번확인 인터페이스
    * @throws DocException 문서 작업 중 에외가 발생하면 예외를 발생시킴
    */
   public DocReader(RoBinary binary, DocumentSession session, Document document, IDocPassword pwdHandler) throws DocException {
      this.document = document;
      this.session = session;
      IOleFileSystemFactory factory = OleFileSystemFactory.getShared();
      IOleFileSystem fs;
      try {
         fs = factory.openFileSystem(binary, session);
      } catch (IOException ex) {
         throw new DocException(2);
      }
      if (fs == null) {
         throw new DocException(2);
      }

      _root = fs.getRoot();


      if (_root == null) {
         throw new DocException(4);
      }

      summaryInformation = _root.getPropertySet(fs, "\u0005SummaryInformation");
      documentSummaryInformation = _root.getPropertySet(fs, "\u0005DocumentSummaryInformation");

      _pwdHandler = pwdHandler;
      _filePath = this.session.getUri();

      //
      // WordDocument 배열을 취한 후 Stream확인
      //
      StreamEntry doc_stream = (StreamEntry) _root.getEntry("WordDocument");
      if (doc_stream != null && doc_stream.isStream()) {
         RoBinary dsbin = doc_stream.getBinary();
         readFIBAndCreateCFIB(dsbin);

         StreamEntry table_stream = (StreamEntry) _root.getEntry(_cfib.get_fWhichTblStm() + "Table");
         if (table_stream != null && table_stream.isStream()) {
            RoBinary tbin = table_stream.getBinary();

            readTableStream(tbin);
            table_stream.close();
            table_stream = null;
         } else {
            throw new DocException(7);
         }

         readMainStream(dsbin);
         doc_stream.close();
         doc_stream = null;

         StreamEntry data_stream = (StreamEntry) _root.getEntry("Data");
         if (data_stream != null && data_stream.isStream()) {
            RoBinary dbin = data_stream.getBinary();
            readDataStream(dbin);
            data_stream.close();
            data_stream = null;
         }
      } else {
         throw new DocException(7);
      }
   }

   /**
   * @param binary
   * @throws DocException
   */
   private void readFIBAndCreateCFIB(RoBinary binary) throws DocException {
      byte[] fibB = new byte[1474];
      InputStream is = null;
      try {
         is = binary.createInputStream();
         is.read(fibB, 0, fibB.length);
      } catch (IOException ex) {
         ex.printStackTrace();
         throw new DocException(4);
      } finally {
         if (is != null) {
            try {
               is.close();
            } catch (IOException ex) {
               throw new DocException(5);
            }
         }
      }

      CFIB fib = new CFIB(fibB);

      // 지원하지 않는 이전 버전 문서
      if (fib.getUINT16At(2) < 0x003F) {
         throw new DocException(0);
      }
      // 암호화 처리
      if (Util.isONOrOFF(fib.get_fEncrypted())) {
         int keyvalue = (int) fib.getUINT32At(14);

         // 0x34만 복호화할 수 있다
         boolean canEncode = false;
         switch (keyvalue) {
            case 0x34:
            {
               canEncode = true;
            }
            break;
            case 0xb8:
            case 0xbe:
            case 0xc2:
            case 0xc4:
            case 0xc6:
            case 0xe2:
            case 0xea:
            case 0xec:
            case -1653092728:
            {
               canEncode = false;
            }
            break;
            default:
            {
               if (JDebug.DEBUG) {
                  JDebug.ASSERT(false, "invalid value: " + keyvalue, true);
               }
            }
         }
         if (canEncode == false) {
            throw new DocException(12);
         }
         _encryptedFileMgr = new DocEncryptedFileMgr();
         _encrypted = true;
      }

      _cfib = fib;
   }

   /**
    * read table stream from stream data.
    * @param binary
    * @throws DocException
    */
   private void readTableStream(RoBinary binary) throws DocException {
      if (Debug.DEBUG) {
         Debug.ASSERT((_cfib.get_fWhichTblStm() == 0 || _cfib.get_fWhichTblStm() == 1), "Invalid fWhichTblStm...", true);
      }
      byte[] tableB = null;
      InputStream is = null;

      try {
         int size = binary.getSize();
         // 문서가 암호화되어 있을경우 암호 체크요청

         is = binary.createInputStream();
         tableB = new byte[size];
         is.read(tableB, 0, tableB.length);
         if (_encrypted) {

            if (_pwdHandler == null) {
               throw new DocException(11); // need password
            }

            String ps = _pwdHandler.getPassword(_filePath, false);

            if (ps == null) {
               throw new DocException(11); // need password
            }

            if (_encryptedFileMgr.passwordCheck(ps, tableB) == false) {
               throw new DocException(10); // wrong password
            }

            // 저장할 때 사용할 수 있도록 암호를 문서 context에 보관
            DocumentContext.getContext(document).setPassword(ps);

            tableB = _encryptedFileMgr.decodeStream(tableB);
         }
      } catch (IOException ex) {
         throw new DocException(4);
      } finally {
         if (is != null) {
            try {
               is.close();
            } catch (IOException ex) {
               throw new DocException(5);
            }
         }
      }
      _table_struct = new Struct(tableB);
   }

   /**
    * read main stream from stream data.
    * @param binary
    * @throws DocException
    */
   private void readMainStream(RoBinary binary) throws DocException {
      byte[] mainB = null;
      InputStream is = null;
      try {
         is = binary.createInputStream();
         mainB = new byte[binary.getSize()];
         is.read(mainB, 0, mainB.length);
         if (_encrypted) {
            // decode
            mainB = _encryptedFileMgr.decodeStream(mainB);

            // 여기서 복화화된 FIB를 다시 Read하자
            // 오프셋 계산. 40부터 읽기.
            byte[] bf = ((Struct) _cfib).__bytes;
            int begin = 40;
            System.arraycopy(mainB, begin, bf, begin, bf.length - begin);
         }
      } catch (IOException ex) {
         throw new DocException(4);
      } finally {
         if (is != null) {
            try {
               is.close();
            } catch (IOException ex) {
               throw new DocException(5);
            }
         }
      }
      _main_struct = new Struct(mainB);
   }

   /**
    * Data Stream 읽기
    * @param binary
    * @throws DocException
    */
   private void readDataStream(RoBinary binary) throws DocException {
      byte[] dataB = null;
      InputStream is = null;
      try {
         int size = binary.getSize();
         is = binary.createInputStream();
         dataB = new byte[size];
         is.read(dataB, 0, dataB.length);
         if (_encrypted) {
            dataB = _encryptedFileMgr.decodeStream(dataB);
         }
      } catch (IOException ex) {
         throw new DocException(4);
      } finally {
         if (is != null) {
            try {
               is.close();
            } catch (IOException ex) {
               throw new DocException(5);
            }
         }
      }
      _data_struct = new Struct(dataB);
   }

   /**
   * @return FIB 정보 object를 반환
   */
   public final CFIB getFIB() {
      return _cfib;
   }

   public final OLEInfo getOleInfo(String id) {
      return _oleInfos == null ? null : (OLEInfo) _oleInfos.get(id);
   }
}

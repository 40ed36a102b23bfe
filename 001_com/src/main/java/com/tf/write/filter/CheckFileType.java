package com.tf.write.filter;

import com.tf.common.filter.crypto.OpenXMLDecryptHandler;
import com.tf.common.util.TFFileUtilities;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.IOleFileSystem;
import com.seltatec.ole.OleFileSystemFactory;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.StreamEntry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class CheckFileType {
    private static final byte[] COMPOUND_SIG = {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1};
    private static final byte[] RTF_HEADER = {'{', '\\', 'r', 't', 'f'};

    private static final byte[] HWP30_HEADER = "HWP Document File V3.00 \u001A\u0001\u0002\u0003\u0004\u0005".getBytes();
    private static final byte[] HWP50_HEADER = "HWP Document File".getBytes();

    private static final byte[] XML_SIG = "<?xml".getBytes();
    private static final byte[] ZIP_SIG = {'P', 'K', 3, 4};

    // Word FIB nFib: Word 6.0/95 (0x0065-0x0068), Word 97 and later (0x00C0-0x0112)
    private static final int[] DOC_VERSION_CODES = {0x0065, 0x0066, 0x0067, 0x0068, 0x00C0, 0x00C1, 0x00C2, 0x00D9, 0x0101, 0x010C, 0x0112};

    public static int getType(RoBinary source, DocumentSession docSession) {
        boolean isRTF = false;
        int size = source.getSize();
        //check rtf
        if (size >= RTF_HEADER.length) {
            isRTF = true;
            // check signature
            for (int i = 0; i < RTF_HEADER.length; i++) {
                if (source.get(i) != RTF_HEADER[i]) {
                    isRTF = false;
                    break;
                }
            }
        } else {
            isRTF = false;
        }

        int fileType = -1;
        if (isRTF) {
            fileType = 103;
        } else if (isHwp50(source, docSession)) {
            fileType = 122;
        } else {
            boolean matchFlag = false;
            // check compound document signature
            if (source != null && source.getSize() > COMPOUND_SIG.length) {
                matchFlag = true;
                for (int i = 0; i < COMPOUND_SIG.length; i++) {
                    if (source.get(i) != COMPOUND_SIG[i]) {
                        matchFlag = false;
                        break;
                    }
                }
            }

            if (matchFlag) {

                // 이 부분에서 Compound Document File 로 부터의 처리와
                // 암호화 된 OpenXML 의 처리에 대한 쌍방향을 관리한다.

                fileType = getAppropriateDocType(source, docSession);

                if (fileType == ENCRYPTED_DOCX)
                    fileType = 111;

                // 두번째 구분단계로 진입
            } else if (isDocx(source, docSession) != null) {

                fileType = 111;

            } else if (isWordML(source)) {

                fileType = 104;

            } else if( TFFileUtilities.isHtml( source)){
            	fileType = 131;

            } else{
            	fileType = -1;
            }
        }

        return fileType;
	}

    private static int ENCRYPTED_DOCX = 100;

	/**
	 * @param source
	 */
	private static int getAppropriateDocType(RoBinary source, DocumentSession docSession) {

		/**
		 * 이 메소드를 통해서 Compound Document File로 부터의 구분 처리를 맡는다
		 */
		int appropriateDoc = 0;
		InputStream is = null;
		StreamEntry streamEntry = null;
		try {
			IOleFileSystem rootStg = OleFileSystemFactory.getShared().openFileSystem(source, docSession);
			if (rootStg == null) {
				appropriateDoc = -1;
			} else {
				StorageEntry root = rootStg.getRoot();
				if (root == null) {
					appropriateDoc = -1;
				} else {
					streamEntry = (StreamEntry)(root.getEntry("WordDocument"));
					byte[] bytes = new byte[1536 - 62];
					is = streamEntry.getBinary().createInputStream();
					is.read(bytes, 0, bytes.length);
					is.close();
					streamEntry.close();
					rootStg.dispose();
					// little-endian version code in the FIB header
					int fibVersionCode = (0x0000ffff & ((0x000000ff & (int) bytes[2]) | ((0x000000ff & (int) bytes[3]) << 8)));
					if (fibVersionCode > 0) {
						boolean isValidVersion = false;
						for(int verCode : DOC_VERSION_CODES) {
							if (verCode == fibVersionCode) {
								isValidVersion = true;
								break;
							}
						}
						if (isValidVersion) {
							appropriateDoc = (fibVersionCode <= 0x0068 ? 108 : 101);
						} else {
							appropriateDoc = -1;
						}

					} else {
						if (OpenXMLDecryptHandler.isEncrypted(source, docSession)) {
							appropriateDoc = ENCRYPTED_DOCX;
						} else {
							appropriateDoc = -1;
						}
					}

				}
			}

		} catch (Exception e) {
			if (OpenXMLDecryptHandler.isEncrypted(source, docSession)) {
				appropriateDoc = ENCRYPTED_DOCX;
			} else {
				appropriateDoc = -1;
			}
		}
		return appropriateDoc;
	}

	/**
     * hwp5.0 uses composite document file as hwpv3.0, hwp2.0.
     * So, check that by parsing data area in 'FileHeader'.
     * @param source
     * @param docSession
     */
    private static boolean isHwp50(RoBinary source, DocumentSession docSession) {

        try {
        	StorageEntry root = OleFileSystemFactory.getShared().openFileSystem(source, docSession).getRoot();
            StreamEntry header = (StreamEntry)(root.getEntry("FileHeader"));

			if (header != null) {
				int size = header.getSize();
				byte[] dataArea = new byte[size];

                RoBinary buffer = header.getBinary();
				InputStream is = buffer.createInputStream();
				is.read(dataArea);
				is.close();
				buffer.dispose(); buffer = null;

				for (int i = 0; i < HWP50_HEADER.length; i++) {
					if (dataArea[i] != HWP50_HEADER[i]) {
						return false;
					}
				}

				return true;
			}
        } catch (Exception e) {}

        return false;
    }

    private static boolean isWordML(RoBinary byteBuffer) {
        boolean result = true;
        InputStream is = null;

        try {
            for (int i = 0; i < XML_SIG.length; i++)
                if (byteBuffer.get(i) != XML_SIG[i]) {
                    result = false;
                    break;
                }
            //if matched xml sig
            if (result){
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                is = byteBuffer.createInputStream();
                xpp.setInput(is,"UTF-8");

                xpp.nextTag();

                if (xpp.getEventType() == XmlPullParser.START_TAG
                        && xpp.getNamespace().equals("http://schemas.microsoft.com/office/word/2003/wordml"))
                    result = xpp.getName().equals("wordDocument");
                else
                    result = false;
            }
        } catch (org.xmlpull.v1.XmlPullParserException e) {
            result = false;
        } catch (IOException e) {
            result = false;
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }



    /**
     *
     * @param byteBuffer
     * @return CachedZipFile
     * 		if isDocx true, return CachedZipFile of byteBuffer or null
     */
    private static CachedZipFile isDocx(RoBinary byteBuffer, DocumentSession docSession) {
        CachedZipFile result = null;
        InputStream is = null;
        try {
            boolean isDOCX = true;
            if (byteBuffer.getSize() > ZIP_SIG.length) {

                for (int i = 0; i < ZIP_SIG.length; i++) {
                    if (byteBuffer.get(i) != ZIP_SIG[i]) {
                        isDOCX = false;
                        break;
                    }
                }
            }

            if (isDOCX) {
                try {
                    // check docx or not
                    CachedZipFile zipFile = CachedZipFile.create(byteBuffer, docSession);
                    is = zipFile.getInputStream("_rels/.rels");
                    if (is != null) {

                        if (zipFile.hasEntry("[Content_Types].xml")) {
                            // check relationship
                            XmlPullParserFactory pf = XmlPullParserFactory.newInstance();
                            XmlPullParser xpp = pf.newPullParser();

                            InputStream checkEncoding = zipFile.getInputStream("_rels/.rels");
                            byte I = (byte) (checkEncoding.read() & 0xFF);
                            byte O = (byte) (checkEncoding.read() & 0xFF);
                            checkEncoding.close();

                            String encoding = "UTF-8";

                            // byte order mark
                            if (I == (byte) 0xFE && O == (byte) 0xFF) {
                                encoding = "UTF-16";
                            } else if (I == (byte) 0xFF && O == (byte) 0xFE) {
                                encoding = "UTF-16";
                            }
                            
                            xpp.setInput(new BufferedReader(new InputStreamReader(is, encoding), 40 * 1024));
                            while (xpp.next() != XmlPullParser.END_DOCUMENT) {
                                if (xpp.getEventType() == XmlPullParser.START_TAG) {
                                    if (xpp.getName().equals("Relationship")) {
                                        for (int i = 0; i < xpp.getAttributeCount(); i++) {
                                            if (xpp.getAttributeName(i).equals("Type")
                                                    && "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument".equals(xpp.getAttributeValue(i))) {
                                                // look for the target among the element's attributes, before or after the type
                                                for (int j = 0; j < xpp.getAttributeCount(); j++) {
                                                    if ("Target".equals(xpp.getAttributeName(j))
                                                            && xpp.getAttributeValue(j).endsWith("document.xml")) {
                                                        result = zipFile;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (ZipException ze) {
                }
            }
        } catch (IOException e) {
            e.printStackTrace();

        } catch (XmlPullParserException e) {
            e.printStackTrace();

        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}

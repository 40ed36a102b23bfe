/*
 * Requests a license serial for this device from a remote activation service and returns it in
 * plain text. registerAndGetSerialKey joins the product and hardware fields with a fixed key,
 * hashes the result with MD5HashAlgo into a check value and puts the fields and the check into a
 * SOAP envelope. sendMessage posts the envelope and reduces the reply to a PRResult. On success,
 * decodeSerialKey URL-decodes, Base64-decodes and DES-decrypts the returned serial. On failure,
 * the server's error code or a local negative code becomes the message of the thrown Exception.
 */
package com.tf.thinkdroid.manager.registration;

import com.tf.common.util.algo.BASE64Decoder;
import com.tf.common.util.algo.BASE64Encoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class Registrator {
    
    private static String LICENSE_API_PATH = "/LicenseManager/services/tfActivation";
    private static String ENTRY_POINT = "https://activation.example" + LICENSE_API_PATH;
    private static String VENDOR_NAME = "AND";

    /**
     * Returns "" for an empty decoded input and null when any step throws, since every exception
     * is caught and printed here, so callers never see an exception from this method. The cipher
     * is DES/ECB with PKCS5 padding, and its key is the first 8 bytes of the fixed string's
     * default-charset bytes, as DESKeySpec requires at least 8.
     */
    private static String decodeSerialKey(String licenseKey) {
        String decoded = null;

        try {
            // The serial arrives URL-encoded inside the XML reply, so it must be URL-decoded
            // before the Base64 step.
            String urlDecoded = URLDecoder.decode(licenseKey, "UTF-8");
            if(urlDecoded != null && urlDecoded.length() != 0) {
                Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
                byte[] password = (new String("SECRET_KEY_PLACEHOLDER")).getBytes();
                DESKeySpec keySpec = new DESKeySpec(password);
                SecretKeyFactory secretKeyFactory  = SecretKeyFactory.getInstance("DES");
                SecretKey secret = secretKeyFactory.generateSecret(keySpec);
                cipher.init(Cipher.DECRYPT_MODE, secret);

                BASE64Decoder base64Decoder = new BASE64Decoder();
                byte[] body = base64Decoder.decodeBuffer(urlDecoded);

                byte[] decbody = cipher.doFinal(body);
                decoded = new String(decbody, "UTF8");
                
            }
            else {
                decoded = "";
            }
        } catch (Exception e) {
            // Bad Base64, wrong padding or a bad key all end here, leaving decoded as null.
            e.printStackTrace();
        }

        return decoded;
    }
    

    // Registers the device with the license server and returns the decrypted serial key.
    public static String registerAndGetSerialKey(final String product, final String productVersion, final String boardModel, final String licenseVersion, final String hwIDType, final String hwID)
        throws Exception 
    {
        String vendor = VENDOR_NAME;
        String model = product + "_" + productVersion;
        String boardVendor = "generic";
        // These three values joined give "F" + "B" + "TF" = "FBTF", the literal appended to src
        // below, so changing one without the other breaks the check.
        String registerType = "F";
        String productType = "B";
        String packageType = "TF";
        String key = "SECRET_KEY_PLACEHOLDER";
        
        // The check hash depends on this exact field order with no separators, so reordering,
        // adding or dropping a field changes the check value.
        StringBuilder src;
        src = new StringBuilder();
        src.append(vendor);
        src.append("FBTF");
        src.append(licenseVersion);
        src.append(model);
        src.append(hwIDType);
        src.append(hwID);
        src.append(boardVendor);
        src.append(boardModel);
        src.append(key);

        // hash is static and returns 8 bytes: each is the XOR of digest bytes i and i+8, masked to
        // 7 bits, with any zero replaced by the character '0'.
        MD5HashAlgo hashAlgo = new MD5HashAlgo();
        byte[] hashResult = hashAlgo.hash(src.toString());
        // A 256-byte line length keeps the encoder from wrapping; the 8-byte hash encodes to 12
        // characters (two full 3-byte groups plus one padded group).
        BASE64Encoder encoder = new BASE64Encoder() {
            protected final int bytesPerLine() {
                return 256;
            }
        };
        
        String check = encoder.encode(hashResult);

        // The field values are inserted as given, with no XML escaping, and SerialKey is sent
        // empty for this registration type.
        StringBuffer soapBuffer = new StringBuffer(3072); 
        
        soapBuffer.append("<soapenv:Envelope\n") 
        .append("       xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n")   
        .append("       xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\n")   
        .append("       xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"\n")
        .append("       xmlns:q0=\"http://activation.example/LicenseManager/services/tfActivation/\">\n")
        .append("       <soapenv:Body>\n") 
        .append("             <q0:ActivationTFOM>\n")
        .append("                    <Vendor>"+ vendor +"</Vendor>\n") 
        .append("                    <RegisterType>"+ registerType+"</RegisterType>\n") 
        .append("                    <ProductType>"+ productType+"</ProductType>\n") 
        .append("                    <PackageType>"+ packageType+"</PackageType>\n") 
        .append("                    <Version>"+ licenseVersion +"</Version>\n") 
        .append("                    <SerialKey>"+ ""+"</SerialKey>\n") 
        .append("                    <Model>"+ model+"</Model>\n") 
        .append("                    <HwidType>"+ hwIDType+"</HwidType>\n") 
        .append("                    <Hwid>"+ hwID+"</Hwid>\n") 
        .append("                    <BoardVendor>"+ boardVendor +"</BoardVendor>\n") 
        .append("                    <BoardModel>"+ boardModel+"</BoardModel>\n") 
        .append("                    <Check>"+ check +"</Check>\n") 
        .append("             </q0:ActivationTFOM>\n") 
        .append("       </soapenv:Body>\n")   
        .append("</soapenv:Envelope>\n");
        
        // sendMessage returns a non-null PRResult on every path that ends normally.
        PRResult result = sendMessage(soapBuffer.toString());
        boolean r = result.success;
        String code = result.code;
        
        // On success the decoded key is returned; it is null if decryption failed and "" if the
        // serial element was empty.
        if(r) {
            try {
                String licenseKey = decodeSerialKey(code);
                return licenseKey;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The message is either the server's errcd text or one of sendMessage's local codes: -7,
        // -8, -9 or -10.
        if(!r) {
            throw new Exception(code);
        }

        return null;
    }

    /**
     * Posts the body as UTF-8 and reads the entire reply before parsing. It yields -9 when an
     * expected tag is missing, -7 for HTTP 401, -8 for 500 or any other status after an
     * IOException, and -10 when no status can be read.
     */
    private static PRResult sendMessage(String body) {
        HttpURLConnection conn = null;
        OutputStream out = null;
        InputStream in = null;

        PRResult result = null;
        try {
            URL url = new URL(ENTRY_POINT);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            // SOAP 1.1 needs a SOAPAction header even when it is empty.
            conn.addRequestProperty("SOAPAction", "");
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // 20 seconds each for connecting and for reading; a timeout surfaces as an IOException
            // handled below.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);

            out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.flush();

            in = conn.getInputStream();
            StringBuffer response = new StringBuffer(2048);
            int read;
            // Each byte becomes one char, so only single-byte (ASCII) content comes through
            // unchanged; the tags searched for are ASCII.
            while ((read = in.read()) != -1) {
                response.append((char)read);
            }

            // parse result
            String xml = response.toString(); 
            String tag = "retval";
            
            // Only the first occurrence of each tag is used.
            int start = xml.indexOf("<"+tag+">"); 
            int end = xml.indexOf("</"+tag+">"); 
            if (start < 0 || end < 0) {
                return new PRResult(false, "-9");
            }
            
            // For "<retval>success</retval>", start moves past the 8-character opening tag to the
            // 's'.
            start += ("<"+ tag +">").length();  

            String code = xml.substring(start, end); 

            // The comparison is exact and case-sensitive; any other retval text is treated as an
            // error whose code comes from errcd.
            if (code.equals("success")) {
                start = xml.indexOf("<serial>");
                end = xml.indexOf("</serial>");
                if (start < 0 || end < 0) {
                    return new PRResult(false, "-9");
                } 
                
                start += ("<serial>").length();  
                code = xml.substring(start, end); 
                result = new PRResult(true, code);
            } else {
                start = xml.indexOf("<errcd>");
                end = xml.indexOf("</errcd>");
                if (start < 0 || end < 0) {
                    return new PRResult(false, "-9");
                }
                
                start += ("<errcd>").length();  
                code = xml.substring(start, end);  
                result = new PRResult(false, code);
            }

        } catch (IOException e) {
            if(conn != null)
                try {
                    
                    // getInputStream throws for HTTP error statuses, so the status is read here to
                    // choose a local error code.
                    int respCode = conn.getResponseCode();
                    if (respCode == 500) {
                        result = new PRResult(false, "-8");
                    } else if (respCode == 401) {
                        result = new PRResult(false, "-7");    
                    } else {
                        result = new PRResult(false, "-8");
                    }
                } catch (IOException ioex) {
                    ioex.printStackTrace();
                    result = new PRResult(false, "-10");
                }
            else
                result = new PRResult(false, "-10");
        } finally {
            // close input & output
            if(in != null)
                try { in.close(); } catch (IOException e) { e.printStackTrace(); }
            // Each stream is closed on its own, so a failure closing one does not skip the other.
            if(out != null)
                try { out.close(); } catch (IOException e) { e.printStackTrace(); }
        }
        
        return result;
    }

    
    //result flag(success / error) + code(serial or error code)  
    public final static class PRResult  {
        /**
         * Set once by the constructor and read directly by Registrator.
         */
        boolean success;
        String code;
        
        PRResult(boolean success,String code){
            this.success = success;
            this.code = code;
        }
    }
}

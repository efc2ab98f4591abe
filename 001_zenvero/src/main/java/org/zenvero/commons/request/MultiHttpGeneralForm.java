/*
 * Parses a multipart request body into form parameters: each text field becomes a decoded string
 * and each named file an UploadFile holding the raw bytes. HttpGeneralForm.parseData passes the
 * body to doParseData, which hands it to doMultiParseData. That method peels off one part per call
 * (boundary line, Content-Disposition line, optional Content-Type, body up to the next boundary)
 * and recurses on the rest. String keys go through HttpGeneralForm.addParameter, and keys seen
 * more than once become lists once every part is read.
 */
package org.zenvero.commons.request;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.zenvero.commons.file.Log;

public class MultiHttpGeneralForm extends HttpGeneralForm {
	
	/**
	 * The shared Log instance; its level decides whether the raw body and each part are traced.
	 */
	private Log log = Log.getInstance();

	/**
	 * multipart request data のparser. 
	 */
	protected void doParseData(byte[] buffer, String encode) {
        if(log.getLevel().equals("debug")){
    		log.debug("---------- recieved mulit part request data ---- ");
    		// The raw body is turned into text with the platform default charset, for this trace
    		// only.
    		log.debug("[@data]"+new String(buffer));
        }
			
		// Merging runs after every part has been added, so a key that appeared in several parts
		// ends up as a List of all its values.
		doMultiParseData(buffer, encode);

        // 同一キーでリスト化
		margeParamsByDuplicateKey();
		
	}
	
	/**
	 * Bytes are held in ISO-8859-1 strings, one char per byte, so file data passes unchanged;
	 * text values and file names are then decoded with the request encoding.
	 */
	private void doMultiParseData(byte[] buffer, String encode){
		String body = null;
		String header = null;
        // i scans for the first CRLF. The bytes before it are the opening boundary line, for
        // example "--xyz", which is then searched for to find where each part ends.
        int i = 0;

        // find header area. "\r\n" is the header separator.
        while(!(buffer[i] == '\r' & buffer[i + 1] == '\n')){
        	i++; 
        }
        
		//get HEADER area
        header = new String(buffer, 0, i);
        if(log.getLevel().equals("debug")){log.debug("[@header]" + header);}
        // Holding the body as ISO-8859-1 keeps one char per byte, so string indexes match byte
        // offsets. The boundary line and its CRLF are then cut off.
        String bufStr = new String(buffer, StandardCharsets.ISO_8859_1);
        bufStr = bufStr.substring(header.length() + 2, bufStr.length());
        
        // get DISPOSITION area
        int disposStart = bufStr.indexOf("Content-Disposition");
        int disposEnd = bufStr.indexOf("\r\n");
        // The disposition runs up to the first CRLF, for example form-data; name="title". That
        // line and its CRLF are removed, leaving the part's optional Content-Type line and the
        // content.
        String disposition = bufStr.substring(disposStart,disposEnd);
        if(log.getLevel().equals("debug")){log.debug("[@disposition]"+disposition);}
        bufStr = bufStr.substring(disposition.length() + 2, bufStr.length());
        
        //get BODY area
        int pos;
        // Only a Content-Type line directly after the disposition marks a file part; anything else
        // is read as a text field.
        if( bufStr.indexOf("Content-Type") == 0){
            String fileName = decode(UploadFile.getFileName(disposition), encode);
            String dir = decode(UploadFile.getDir(disposition), encode);
            // A part with an empty file name adds no parameter, but body is still set so the
            // remaining text can be cut past this part.
            if(fileName == null){
               pos = bufStr.indexOf(header);
               body = bufStr.substring(0, pos);
            }else{
                // skips the Content-Type line and the blank line after it
                bufStr = bufStr.substring(bufStr.indexOf("\r\n\r\n") + 4, bufStr.length());
                pos = bufStr.indexOf(header);
                body = bufStr.substring(0, pos);
                String key = getKey(disposition);
                UploadFile file = new UploadFile();
                file.setPath(dir);
                // the data ends before the line break that precedes the boundary
                byte[] data = body.substring(0, body.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                file.setData(data);
                file.setFileName(fileName);
                file.setSize(data.length);
                // The UploadFile itself is stored under the field name.
                addParameter(key, file);

                if(log.getLevel().equals("debug")){log.debug("[@file]" +
                    " fileName:" + file.getFileName() + 
                    " fileSize:" + file.getSize() +
                    " dir:" + file.getPath() );}
            }
            
        }else{
            pos = bufStr.indexOf(header);
            body = bufStr.substring(0, pos);
            String data = body;
            if(data != null){
            	// The text sits between the blank line after the disposition and the CRLF before
            	// the boundary. trim removes both line breaks, for example "\r\nhello\r\n" becomes
            	// "hello", and also removes any spaces at the edges of the value.
            	data = data.trim();
            }
            data = decode(data, encode);
            // A String key selects HttpGeneralForm.addParameter, which cuts the key at its first
            // dot and records repeated keys.
            String key = getKey(disposition);
            addParameter(key, data);
            if(log.getLevel().equals("debug")){log.debug(
                "[@key]" + key + 
                " [@data]"+ data);
            }
        }
        //get FUDER area 
        bufStr = bufStr.substring(body.length(), bufStr.length());
        // The remaining text now starts with the boundary that ended this part. fuder is that line
        // up to its CRLF: "--xyz" between parts, or "--xyz--" after the last one.
        int fuderStart = bufStr.indexOf(header);
        int fuderEnd = bufStr.indexOf("\r\n");
        String fuder = bufStr.substring(fuderStart,fuderEnd);
        if(log.getLevel().equals("debug")){log.debug("[@fuder]"+fuder);}
        // do recursive call.
        if(bufStr == null || bufStr.length() == 0
          || bufStr.length() <= (fuder.length() + "\r\n".length())){
            // Parsing ends when no more than the closing line and its CRLF remain. For example
            // "--xyz--\r\n" is 9 chars, against 7 + 2.
            if(log.getLevel().equals("debug")){log.debug("[EOF]");}
        }else{
        	// The rest still begins with a boundary line, and ISO-8859-1 turns it back into the
        	// same bytes, so the next call parses it as a fresh body. Each part adds one level of
        	// recursion.
        	buffer = bufStr.getBytes(StandardCharsets.ISO_8859_1);
            if(log.getLevel().equals("debug")){log.debug("*******************************************");}
        	doMultiParseData(buffer, encode);
        }
	}
	
	/**
	 * 受信したmulti-part データ断片内のNameを取得して戻します。
	 * @return key
	 */
	private String getKey(String disposition){
        // The text between the first name=" and the next quote is the key. In form-data;
        // name="upload"; filename="a.txt" that first match is name, giving upload.
        int start = disposition.indexOf("name=\"");
        String stack = 
        	disposition.substring(start + "name=\"".length(), disposition.length());
        int end = stack.indexOf("\"");
        String key = stack.substring(0, end);
        
        return key;
	}

	/**
	 * ISO-8859-1で保持した文字列をリクエストの文字コードで読み直します。
	 */
	private static String decode(String value, String encode){
		if(value == null){
			return null;
		}
		// Re-encoding as ISO-8859-1 restores the received bytes, which are then read in the
		// request encoding. For example, with UTF-8 the two chars held for é become é again.
		return new String(value.getBytes(StandardCharsets.ISO_8859_1), Charset.forName(encode));
	}

}

package org.zenvero.commons.request;

import org.zenvero.commons.file.Log;

public class MultiHttpGeneralForm extends HttpGeneralForm {
	
	private Log log = Log.getInstance();

	/**
	 * multipart request data のparser. 
	 */
	protected void doParseData(byte[] buffer, String encode) {
        if(log.getLevel().equals("debug")){
    		log.debug("---------- recieved mulit part request data ---- ");
    		log.debug("[@data]"+new String(buffer));
        }
			
		doMultiParseData(buffer);

        // 同一キーでリスト化
		margeParamsByDuplicateKey();
		
	}
	
	private void doMultiParseData(byte[] buffer){
		String body = null;
		String header = null;
        int i = 0;

        // find header area. "\r\n" is the header separator.
        while(!(buffer[i] == '\r' & buffer[i + 1] == '\n')){
        	i++; 
        }
        
		//get HEADER area
        header = new String(buffer, 0, i);
        if(log.getLevel().equals("debug")){log.debug("[@header]" + header);}
        String bufStr = new String(buffer);
        bufStr = bufStr.substring(header.length() + 2, bufStr.length());
        
        // get DISPOSITION area
        int disposStart = bufStr.indexOf("Content-Disposition");
        int disposEnd = bufStr.indexOf("\r\n");
        String disposition = bufStr.substring(disposStart,disposEnd);
        if(log.getLevel().equals("debug")){log.debug("[@disposition]"+disposition);}
        bufStr = bufStr.substring(disposition.length() + 2, bufStr.length());
        
        //get BODY area
        int pos;
        if( bufStr.indexOf("Content-Type") == 0){
            String fileName = UploadFile.getFileName(disposition);
            String dir = UploadFile.getDir(disposition);
            if(fileName == null){
               pos = bufStr.indexOf(header);
               body = bufStr.substring(0, pos);
            }else{
                bufStr = bufStr.substring(disposition.length() + 2, bufStr.length());
                pos = bufStr.indexOf(header);
                body = bufStr.substring(0, pos);
                String key = getKey(disposition);
                UploadFile file = new UploadFile();
                file.setPath(dir);
                file.setData(body.getBytes());
                file.setFileName(fileName);
                file.setSize(body.getBytes().length);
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
            	data = data.trim();
            }
            String key = getKey(disposition);
            addParameter(key, data);
            if(log.getLevel().equals("debug")){log.debug(
                "[@key]" + key + 
                " [@data]"+ data);
            }
        }
        //get FUDER area 
        bufStr = bufStr.substring(body.length(), bufStr.length());
        int fuderStart = bufStr.indexOf(header);
        int fuderEnd = bufStr.indexOf("\r\n");
        String fuder = bufStr.substring(fuderStart,fuderEnd);
        if(log.getLevel().equals("debug")){log.debug("[@fuder]"+fuder);}
        // do recursive call.
        if(bufStr == null || bufStr.length() == 0
          || bufStr.length() <= (fuder.length() + "\r\n".length())){
            if(log.getLevel().equals("debug")){log.debug("[EOF]");}
        }else{
        	buffer = bufStr.getBytes();
            if(log.getLevel().equals("debug")){log.debug("*******************************************");}
        	doMultiParseData(buffer);
        }
	}
	
	/**
	 * 受信したmulti-part データ断片内のNameを取得して戻します。
	 * @return key
	 */
	private String getKey(String disposition){
        int start = disposition.indexOf("name=\"");
        String stack = 
        	disposition.substring(start + "name=\"".length(), disposition.length());
        int end = stack.indexOf("\"");
        String key = stack.substring(0, end);
        
        return key;
	}

}

/*
 * Logs in and repeatedly asks dcpApi for the result of one earlier submission identified by a
 * fixed swift_number, waiting three minutes between attempts. When a reply has code "00", it
 * prints the size of the data array and writes data to a file named after swift_number under
 * resultPath.
 */
package com.tortanix.test;

import com.tortanix.facade.MerchantServer;

import java.io.File;
import java.io.FileOutputStream;

import net.sf.json.JSONObject;

public class GetResult {


    public static void main(String[] args) {

        try{

            /**
             * 下面两个变量根据您本地设置的保存路径，具体参看文档生成个绝对路径
             */
            String resultPath = "/home/user/下载/result/";
            //swiftNumber 是需要替换成本次提交返回的
            String swiftNumber = "4000014_20160902113733_2201";
            MerchantServer ms = new MerchantServer();

            String login_result = ms.login("账号","密码");

            JSONObject json = JSONObject.fromObject(login_result);
            String tokenid = json.getString("tokenid");

            JSONObject paramJson = new JSONObject();
            paramJson.put("swift_number",swiftNumber);
            JSONObject reqDataT = new JSONObject();
            reqDataT.put("method","result");
            reqDataT.put("param",paramJson);

            JSONObject jsoT = new JSONObject();
            jsoT.put("apiName", "dcpApi");
            jsoT.put("tokenid", tokenid);
            jsoT.put("reqData", reqDataT);
            // Each pass sends the same prebuilt request; non-"00" replies are printed in full
            // before the 180000 ms (three minute) sleep.
            while(true){
                String result = ms.getApiData(jsoT.toString());
                JSONObject resultJson = JSONObject.fromObject(result);
                if ("00".equals(resultJson.get("code"))){
                    // getJSONArray requires data to be a JSON array; the count is printed before
                    // the same field is read as text for the file.
                    System.out.println(resultJson.getJSONArray("data").size());
                    String data = resultJson.getString("data");
                    System.out.println("匹配成功，请查看结果文件");
                    writeToFile(swiftNumber,data,resultPath);
                    return;
                }else{
                    System.out.println(result);
                    Thread.sleep(180000);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Overwrites any existing file of the same name and encodes content with the platform default
     * charset.
     */
    private static void writeToFile(String swiftNumber,String content,String resultPath) throws Exception {

        FileOutputStream out = new FileOutputStream(new File(resultPath+swiftNumber+".txt"));
        out.write(content.getBytes());
        out.close();
    }

}

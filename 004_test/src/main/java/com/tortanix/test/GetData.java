/*
 * Reads comma-separated records from a UTF-8 input file, turns each into a numbered request entry,
 * and submits them all in one dcpApi "send" call. The swift_number from the send reply then drives
 * a "result" request, repeated every second until it returns code "00". At that point its data
 * field is written to a file named after swift_number under resultPath. Any exception, from file
 * reading to a malformed reply, is printed and ends the run.
 */
package com.tortanix.test;

import com.tortanix.facade.MerchantServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class GetData {


    public static void main(String[] args) {

        try{
            String fileName = "/home/user/下载/input100003.txt";
            String resultPath = "/home/user/下载/result/";
            MerchantServer ms = new MerchantServer();

            String login_result = ms.login("账号","密码");

            JSONObject json = JSONObject.fromObject(login_result);
            String tokenid = json.getString("tokenid");

            JSONObject jso = new JSONObject();
            JSONObject reqData = new JSONObject();

            JSONArray reqDataA = new JSONArray();

            String result = "";
            int allNum =0;

            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(fileName)), "UTF-8"));
            String line = null;
            while (( line = reader.readLine()) != null){
                JSONObject reqDataO = new JSONObject();
                // Fields are taken by position: 0 name, 1 cell, 2 mail, 3 id. For the line "n, c
                // ,m,i" the entry becomes no "1", name "n", cell "c", mail "m", id "i" after
                // trimming. A line with fewer than four fields throws
                // ArrayIndexOutOfBoundsException into the outer catch.
                String parm[] = getInput(line);
                if(parm == null){
                    continue;
                }
                 // allNum counts accepted lines, so no runs 1, 2, 3 in file order and ends as the
                 // total sent.
                 allNum++;
                reqDataO.put("no",String.valueOf(allNum));
                reqDataO.put("id", parm[3].trim());
                reqDataO.put("cell", parm[1].trim());
                reqDataO.put("mail", parm[2].trim());
                reqDataO.put("name", parm[0].trim());
                reqDataO.put("days", "69");
                reqDataO.put("remainder", "325");
                reqDataA.add(reqDataO);
            }
            reader.close();

            reqData.put("method","send");
            reqData.put("param",reqDataA);
            jso.put("apiName", "dcpApi");
            jso.put("tokenid", tokenid);
            jso.put("reqData", reqData);
            result = ms.getApiData(jso.toString());
            System.out.println(result);

            String swiftNumber = "";
            JSONObject resultJson = JSONObject.fromObject(result);
            // swift_number is read only when the send reply has code "00". It names the job for
            // polling and the result file. Any other reply, printed above, ends the run.
            if ("00".equals(resultJson.get("code"))){
                swiftNumber = resultJson.get("swift_number").toString();
            }else{
                return;
            }
            System.out.println(swiftNumber);
            JSONObject paramJson = new JSONObject();
            paramJson.put("swift_number",swiftNumber);

            //下面是轮询
            JSONObject reqDataT = new JSONObject();
            reqDataT.put("method","result");
            reqDataT.put("param",paramJson);

            // Nothing in the loop changes this request, so it is built once and re-sent on each
            // poll.
            JSONObject jsoT = new JSONObject();
            jsoT.put("apiName", "dcpApi");
            jsoT.put("tokenid", tokenid);
            jsoT.put("reqData", reqDataT);
            while(true){
                result = ms.getApiData(jsoT.toString());
                resultJson = JSONObject.fromObject(result);
                if ("00".equals(resultJson.get("code"))){
                    String data = resultJson.getString("data");
                    System.out.println("匹配成功，请查看结果文件");
                    writeToFile(swiftNumber,data,resultPath);
                    return;
                }else{
                    // Any reply other than code "00" waits one second and polls again; the loop
                    // ends only on success or an exception.
                    Thread.sleep(1000);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * String.split drops trailing empty fields, so "a,b,," gives two elements and the positional
     * reads in main see a shorter array.
     */
    public static String[] getInput(String data){

        List<String> arrayList = new ArrayList<String>();
        for (String s : data.split(",")) {
            arrayList.add(s);
        }
        return arrayList.toArray(new String[arrayList.size()]);
    }

    /**
     * Creates or overwrites resultPath + swiftNumber + ".txt", so resultPath needs its trailing
     * slash; content is encoded with the platform default charset.
     */
    private static void writeToFile(String swiftNumber,String content,String resultPath) throws Exception {

        FileOutputStream out = new FileOutputStream(new File(resultPath+swiftNumber+".txt"));
        out.write(content.getBytes());
        out.close();
    }

}

/*
 * Parses a JSON body whose "result" array holds one object per car into CarCardInfo beans, each
 * with five nested card sections. Each element's carid, carname and carnumber, the objects card1,
 * card2, card3 and card5, and the array card4 are read with throwing getters, so every key must be
 * present. The map is keyed by each element's array index as text. Any parse error discards the
 * whole map and returns null rather than a partial result.
 */
package com.teldarel.paodingche.support.jsonparse;

import com.teldarel.paodingche.support.bean.card.CarCardInfo;
import com.teldarel.paodingche.support.bean.card.CardFiveInfo;
import com.teldarel.paodingche.support.bean.card.CardFourInfo;
import com.teldarel.paodingche.support.bean.card.CardOneInfo;
import com.teldarel.paodingche.support.bean.card.CardThreeInfo;
import com.teldarel.paodingche.support.bean.card.CardTwoInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class StringParseHandler {

    /**
     * Returns an empty map when "result" is an empty array, and null when any exception is raised
     * while reading. For example, two cars give keys "0" and "1".
     */
    public static HashMap<String,CarCardInfo> getCardInfoTask(String re){

        HashMap<String,CarCardInfo> result = new HashMap<>();
        try{

            JSONObject jObject=new JSONObject(re);
            JSONArray resArray=jObject.getJSONArray("result");

            // An empty array skips the loop, so the caller gets an empty map, not null.
            if(resArray.length()>0){
                for(int i=0;i<resArray.length();i++){

                    JSONObject jsonObject= resArray.getJSONObject(i);

                    CarCardInfo carCardInfo=new CarCardInfo();
                    carCardInfo.setCarid(jsonObject.getString("carid"));
                    carCardInfo.setCarname(jsonObject.getString("carname"));
                    carCardInfo.setCarnumber(jsonObject.getString("carnumber"));

                    // card1 fields are copied key for key; a missing key throws and ends the whole
                    // parse.
                    JSONObject card1Ob=jsonObject.getJSONObject("card1");
                    CardOneInfo cardOneInfo=new CardOneInfo();
                    cardOneInfo.setTotalkm(card1Ob.getString("totalkm"));
                    cardOneInfo.setTotalpay(card1Ob.getString("totalpay"));
                    cardOneInfo.setTotalincome(card1Ob.getString("totalincome"));
                    cardOneInfo.setCurmonth(card1Ob.getString("curmonth"));
                    cardOneInfo.setCurmonthpay(card1Ob.getString("curmonthpay"));
                    cardOneInfo.setCurmonthincome(card1Ob.getString("curmonthincome"));

                    cardOneInfo.setLastzbtypeid(card1Ob.getString("lastzbtypeid"));
                    cardOneInfo.setLastzbmainid(card1Ob.getString("lastzbmainid"));
                    cardOneInfo.setLastcatid(card1Ob.getString("lastcatid"));
                    cardOneInfo.setLastmoney(card1Ob.getString("lastmoney"));
                    cardOneInfo.setLastdate(card1Ob.getString("lastdate"));
                    cardOneInfo.setLastcatname(card1Ob.getString("lastcatname"));
                    carCardInfo.setCardOneInfo(cardOneInfo);

                    JSONObject card2Ob=jsonObject.getJSONObject("card2");
                    CardTwoInfo cardTwoInfo=new CardTwoInfo();
                    // The "" + prefix leaves the value unchanged, because getString already
                    // returns a String or throws.
                    cardTwoInfo.setAvgmoney(""+card2Ob.getString("avgmoney"));
                    cardTwoInfo.setAvgoil(""+card2Ob.getString("avgoil"));
                    cardTwoInfo.setCurmoney(""+card2Ob.getString("curmoney"));
                    cardTwoInfo.setCuroil(""+card2Ob.getString("curoil"));
                    cardTwoInfo.setRanking(""+card2Ob.getString("ranking"));
                    carCardInfo.setCardTwoInfo(cardTwoInfo);

                    JSONObject card3Ob=jsonObject.getJSONObject("card3");
                    CardThreeInfo cardThreeInfo=new CardThreeInfo();
                    cardThreeInfo.setBxname(""+card3Ob.getString("bxname"));
                    cardThreeInfo.setBxtel(""+card3Ob.getString("bxtel"));
                    cardThreeInfo.setBxxmid(card3Ob.getString("bxxmid"));
                    cardThreeInfo.setBxxmname(card3Ob.getString("bxxmname"));
                    cardThreeInfo.setCompanyid(""+card3Ob.getString("companyid"));
                    // card3's comeupmoney key is stored through setCurmoney, while card5 stores
                    // the same key name through setComeupmoney.
                    cardThreeInfo.setCurmoney(""+card3Ob.getString("comeupmoney"));
                    cardThreeInfo.setEnddate(""+card3Ob.getString("enddate"));
                    carCardInfo.setCardThreeInfo(cardThreeInfo);

                    // Each card4 element becomes one CardFourInfo in array order; an empty array
                    // yields an empty list, not null.
                    JSONArray card4Array=jsonObject.getJSONArray("card4");
                    ArrayList<CardFourInfo> cardFourInfos=new ArrayList<>();
                    for(int j=0;j<card4Array.length();j++){
                        JSONObject card4Ob=card4Array.getJSONObject(j);
                        CardFourInfo cardFourInfo=new CardFourInfo();
                        cardFourInfo.setBydate(""+card4Ob.getString("bydate"));
                        cardFourInfo.setByname(card4Ob.getString("byname"));
                        cardFourInfo.setBytotalkm(""+card4Ob.getString("bytotalkm"));
                        cardFourInfo.setByxmid(""+card4Ob.getString("byxmid"));
                        cardFourInfos.add(cardFourInfo);
                    }
                    carCardInfo.setCardFourInfos(cardFourInfos);


                    JSONObject card5Ob=jsonObject.getJSONObject("card5");
                    CardFiveInfo cardFiveInfo=new CardFiveInfo();
                    cardFiveInfo.setComeupdate(""+card5Ob.getString("comeupdate"));
                    cardFiveInfo.setComeupmoney(""+card5Ob.getString("comeupmoney"));
                    cardFiveInfo.setNextdate(""+card5Ob.getString("nextdate"));
                    carCardInfo.setCardFiveInfo(cardFiveInfo);

                    // For i = 2 the key is "2". A HashMap keeps no order, so callers must use the
                    // keys to recover the array order.
                    result.put(""+i,carCardInfo);
                }
            }
        }catch (Exception e){

            // A failure in any element, even the last one, drops every car parsed before it.
            result=null;
        }

        return result;
    }

}

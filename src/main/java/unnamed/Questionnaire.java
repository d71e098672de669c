/*
 * Models one questionnaire. fromJson fills the shop, id, date, target time, target goods and
 * questions from a JSON object. toAnswerJson turns the answered questions back into a JSON answer
 * string, and copy duplicates the whole object. Each question is parsed and answered by
 * QuestionInfo, and the getters read the fields that fromJson set. questions must have been filled
 * by fromJson or copy before the answer, count or get methods run.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Questionnaire  {
    public String shopId ;
    public String id ;
    public String date ;
    public String targetTime ;

    public List<String> targetGoods ;
    public List<QuestionInfo> questions ;

    /**
     * 从Json字符串中恢复数据
     * @param jsObj ： Json对象
     * @return ： 是否解析成功
     */
    public boolean fromJson(JSONObject jsObj ) {
        // Each field's current value is passed in as the last argument of optString.
        id = Logger.optString(jsObj, "_id", id);

        shopId = Logger.optString(jsObj, "ShopID", shopId);
        date = Logger.optString(jsObj, "Date", date);
        targetTime = Logger.optString(jsObj, "TargetTime", targetTime);

        JSONArray jgs = Logger.optArray(jsObj, "TargetGoods");
        // targetGoods is replaced only by a non-empty array; an absent or empty one leaves the
        // earlier list in place, which may be null.
        if (jgs != null && jgs.length() > 0) {
            targetGoods = new ArrayList<>();
            for (int i = 0; i < jgs.length(); i ++) {
                String g = Logger.stringAt(jgs, i);
                targetGoods.add(g);
            }
        }

        JSONArray qsArray = Logger.optArray(jsObj, "Questions");
        // A missing Questions array fails the parse, although the fields above have already been
        // overwritten by then.
        if (qsArray == null) {
            return false;
        }

        questions = new ArrayList<>();
        for (int i = 0; i < qsArray.length(); i++) {
            // 逐题解析
            JSONObject jqs = Logger.objectAt(qsArray, i);
            QuestionInfo qf = new QuestionInfo();
            if (qf.fromJson(jqs)) {
                questions.add(qf);
            } else {
                // One bad question aborts the parse and leaves questions holding only the
                // questions before it.
                return false;
            }
        }

        return true;
    }

    /**
     *答题完毕，生成回答Json字符串
     * @return ： Json字符串
     */
    public String toAnswerJson() {
        StringBuffer sbJson = new StringBuffer(1024);
        sbJson.append("{");
        sbJson.append(String.format("\"QuestionnaireID\":\"%s\",", id));
        sbJson.append("\"Answer\":[");
        for(int i = 0; i < questions.size(); i ++) {
            QuestionInfo qf = questions.get(i);
            // Type 1 writes the choice number, type 2 a bracketed 0 or 1 per option, type 3 the
            // quoted text, and any other type adds nothing. Example: choice 2, options
            // checked/unchecked/checked and text ok, with id q1, give
            // {"QuestionnaireID":"q1","Answer":[2,[1,0,1],"ok"]}.
            if (qf.getType() == 1) {
                sbJson.append(String.format("%d,", qf.getChoice()));
            } else if (qf.getType() == 2) {
                int anCount = qf.getOptionCount();
                sbJson.append("[");
                for (int j = 0; j < anCount; j ++) {
                    sbJson.append(String.format("%d,", qf.isOptionChecked(j) ? 1 : 0));
                }
                // Drops the last comma only if options were written; with zero options the last
                // char is '[' and the result is [].
                if (sbJson.charAt(sbJson.length() - 1) == ',') {
                    sbJson.deleteCharAt(sbJson.length() - 1);
                }
                sbJson.append("],");
            } else if (qf.getType() == 3) {
                sbJson.append(JSONObject.quote(qf.getText())).append(",");
            }
        }

        // Trims the comma after the final answer; with no questions the last char is '[' and
        // Answer stays [].
        if (sbJson.charAt(sbJson.length() - 1) == ',') {
            sbJson.deleteCharAt(sbJson.length() - 1);
        }

        sbJson.append("]}");
        return sbJson.toString();
    }

    /**
     * 获取问题个数
     */
    public int getQuestionCount() {
        return questions.size();
    }

    /**
     * 取问题题目
     * @param index ： 问题索引
     * @return ： 问题
     */
    public QuestionInfo getQuestion(int index) {
        return questions.get(index);
    }

    /**
     * @return ： 问卷日期
     */
    public String getDate(){
        return date;
    }

    /**
     * @return ： 问卷id
     */
    public String getId() {
        return id;
    }

    /**
     * @return ： 目标商家ID
     */
    public String getShopId() {
        return shopId;
    }

    /**
     * 目标时间
     */
    public String getTargetTime() {
        return targetTime;
    }

    /**
     * 深拷贝当前问卷
     */
    public Questionnaire copy() {
        Questionnaire q = new Questionnaire();
        q.id = this.id;
        q.shopId = this.shopId;
        q.date = this.date;
        q.targetTime = this.targetTime;

        // Both lists are built anew and every question goes through QuestionInfo.copy; a null list
        // stays null in the copy.
        if (targetGoods != null) {
            q.targetGoods = new ArrayList<>();
            for (int i = 0; i < targetGoods.size(); i ++) {
                q.targetGoods.add(targetGoods.get(i));
            }
        }

        if (questions != null) {
            q.questions = new ArrayList<>();
            for (int i = 0; i < questions.size(); i ++) {
                QuestionInfo qi = questions.get(i);
                q.questions.add(qi.copy());
            }
        }

        return q;
    }

}

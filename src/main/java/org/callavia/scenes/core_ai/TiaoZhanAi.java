/*
 * Simulates a computer opponent for the challenge scene. Its rank picks a row of accuracy and time
 * settings. For each question the total answer time is split into timed picks drawn from a copy of
 * the player's item list. At question end the picks are shown, checked against the right list, and
 * may cost one hit point. resetNextQuestion must build the show boxes that curQuestionOver fills
 * by index, and aiAnswer_question must plan the delays before selectedShiCai is called repeatedly
 * to make picks.
 */
package org.callavia.scenes.core_ai;

import com.evdevel.gdx.core.layout.LinearGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.callavia.scenes.TiaoZhanScene;
import org.callavia.scenes.coregroup.TiaoZhanBottomBox;
import org.callavia.scenes.localdata.CaiLiao;

public class TiaoZhanAi {
    private int aiPaiMing;
    // 名次范围,正确率百分比,最短秒数<最长秒数
    public int ai_hp=3;
    /**
     * Rows are checked in order and the first match wins, so rank 20 uses the 11_20 row and rank
     * 50 the 20_50 row.
     */
    private String[] paiming = {"1,100,3<5","2_3,90,4<7","4_10,80,5<8","11_20,70,6<9","20_50,60,7<10","50_100,50,7<11","101,40,7<11"};
    /**
     * Picks of the current question in pick order; pick i is shown in show box i.
     */
    public List<CaiLiao> aiSelectedCaiLiao = new ArrayList<CaiLiao>();
    public List<TiaoZhanBottomBox> aiSelectedShowBoxes = new ArrayList<TiaoZhanBottomBox>();

    private TiaoZhanScene scene;
    private int selectedCount;
    /**
     * True when the planned total time is under 10 seconds; if it stays false the question counts
     * as failed.
     */
    public boolean ai_answer;
    /**
     * Millisecond timestamp each pick delay is measured from; reset to the time of every pick.
     */
    public long aiAnswerTime;
    public int aiAnswerCountTime;
    /**
     * Remaining per-pick delays in milliseconds, taken from the front one per pick.
     */
    public List<Integer> aiTimeArray;
    /**
     * Holds {accuracy percent, shortest seconds, longest seconds}; it stays null if no row matches
     * the rank.
     */
    public int[] aiData;
    public boolean aiIsWrong = false;    //    ai是否选错
    private Random random = new Random();
    private int curAiNeedTime;
    boolean aiStartAnswer;
    /**
     * Accuracy as a fraction, e.g. 80 becomes 0.8.
     */
    private float zhengqueLv;
    private CaiLiao curAiSelectedShiCai;
    private ArrayList<CaiLiao> aiCailiao;  //   ai可选的药材列表

    /**
     * The scene's AI rank must already be set, since the settings row is chosen from it here.
     */
    public TiaoZhanAi(TiaoZhanScene tzScene) {
        this.aiPaiMing = tzScene.aiPaiMing;
        scene = tzScene;
        setAIData();
    }

    /**
     * Splits each row into range, percent and time span, and stops at the first match. Example:
     * rank 5 falls in 4_10, giving aiData {80, 5, 8}. A row without an underscore matches only
     * rank 1, and any rank over 100 takes the last row.
     */
    public void setAIData() {
        for (int i = 0; i < paiming.length; i++) {
            String s = paiming[i];
            String[] pmArray = s.split(",");
            String mingci = pmArray[0];
            if (mingci.contains("_")) {
                String[] mingciArray = mingci.split("_");
                for (int j = Integer.valueOf(mingciArray[0]); j <= Integer.valueOf(mingciArray[1]); j++) {
                    if (aiPaiMing == j) {
                        int jilv = Integer.valueOf(pmArray[1]);
                        String[] timeArray = pmArray[2].split("<");
                        int bottomTime = Integer.valueOf(timeArray[0]);
                        int maxTime = Integer.valueOf(timeArray[1]);
                        aiData = new int[]{jilv, bottomTime, maxTime};
                        return;
                    }
                }
            } else {
                if (aiPaiMing == 1) {
                    int jilv = Integer.valueOf(pmArray[1]);
                    String[] timeArray = pmArray[2].split("<");
                    int bottomTime = Integer.valueOf(timeArray[0]);
                    int maxTime = Integer.valueOf(timeArray[1]);
                    aiData = new int[]{jilv, bottomTime, maxTime};
                    return;
                } else {
                    if (aiPaiMing > 100) {
                        pmArray = paiming[paiming.length - 1].split(",");
                        int jilv = Integer.valueOf(pmArray[1]);
                        String[] timeArray = pmArray[2].split("<");
                        int bottomTime = Integer.valueOf(timeArray[0]);
                        int maxTime = Integer.valueOf(timeArray[1]);
                        aiData = new int[]{jilv, bottomTime, maxTime};
                        System.out.println(aiData[0] + "," + aiData[1] + "," + aiData[2]);
                        return;
                    }
                }
            }
        }
    }

    /*
    *   ai 开始答题
    *   caiLiaoList_right       正确药材列表
    *   caiLiaoList_player      主角有的药材列表
    * */
    public void aiAnswer_question(final List<CaiLiao> caiLiaoList_right, final List<CaiLiao> caiLiaoList_player) {
        // Picks remove items from this copy, not from the list passed in.
        aiSelectedCaiLiao.clear();
        aiCailiao = new ArrayList<CaiLiao>();
        aiCailiao.addAll(caiLiaoList_player);
        float jilv = aiData[0];
        zhengqueLv = jilv / 100;
        System.out.println(zhengqueLv);
        int bottom_time = aiData[1] * 1000;
        int max_time = aiData[2] * 1000;
        // Uniform in [shortest, longest) milliseconds, e.g. [5000, 8000) for rank 5.
        int needTime = this.random.nextInt(max_time - bottom_time) + bottom_time;
        this.aiAnswerCountTime = needTime;
        // Only rows with a longest time above 10 seconds can reach 10000 ms, and then ai_answer is
        // not set true here.
        if (this.aiAnswerCountTime < 10000) {
            ai_answer = true;
        }
        aiTimeArray = new ArrayList();
        // Gives each right item one delay. Example with 6000 ms and 3 items: the first gets 2000
        // plus under 1500, say 2500, leaving 3500. The middle gets 300 plus under 1450, say 1000.
        // The last gets the remaining 2500. With a single item only the first slice is added.
        for (int i = 0; i < caiLiaoList_right.size(); i++) {
            int onciTime;
            if (i == 0) {
                onciTime = needTime / 3 + this.random.nextInt(needTime / 4);
                System.out.println(onciTime);
                aiTimeArray.add(onciTime);
                needTime -= onciTime;
            } else if (i == caiLiaoList_right.size() - 1) {
                aiTimeArray.add(needTime);
            } else {
                // Each middle delay is at least 300 ms and below an even share of the time left,
                // so later items still get time.
                onciTime = this.random.nextInt(needTime / (caiLiaoList_right.size() - i)-300) +300 ;
                aiTimeArray.add(onciTime);
                needTime -= onciTime;
            }
        }
    }

    /*
    *   本题结束 将aiSelectedCaiLiao中的药材显示出来
    */
    public void curQuestionOver() {
        // A pick counts as right if its id equals any id in the scene's right list.
        for (int i = 0; i < aiSelectedCaiLiao.size(); i++) {
            TiaoZhanBottomBox aiShowbox = aiSelectedShowBoxes.get(i);
            CaiLiao caiLiao = aiSelectedCaiLiao.get(i);
            aiShowbox.setCailiao(caiLiao, true);
            boolean fuhe = false;
            if (caiLiao != null) {
                for (CaiLiao right : scene.caiLiaoList_right) {
                    if (caiLiao.getId().equals(right.getId())) {
                        fuhe = true;
                        break;
                    }
                }
            }

            if (!fuhe) {
                aiShowbox.setWrong(true);
            }
        }

        // At most one hit point is lost per question, either for not finishing in time or for any
        // wrong pick.
        if (!ai_answer) {    // ai是否完成当前答题
            ai_hp--;
            scene.aiUI.updateHp(ai_hp);
        } else {
            if (aiIsWrong) {   //    ai答题中选的是否都正确
                ai_hp--;
                scene.aiUI.updateHp(ai_hp);
            }
        }
    }

    /*
    *   选中药材
    *   curTime     暂停的时长，累加到计时起点上
    * */
    public void selectedShiCai(long curTime) {
        // Each call either takes the next delay or, once that delay has passed since aiAnswerTime,
        // makes one pick.
        if (aiTimeArray != null) {
            if (aiTimeArray.size() > 0) {
                aiAnswerTime += curTime;
                if (!aiStartAnswer) {
                    aiStartAnswer = true;
                    curAiNeedTime = aiTimeArray.remove(0);
                }
                long cur_time = System.currentTimeMillis();
                if (cur_time - aiAnswerTime >= curAiNeedTime) {
                    aiAnswerTime = cur_time;
                    float chencengAI_zhengqueLv;
                    chencengAI_zhengqueLv = zhengqueLv;
                    // With probability 1 minus the accuracy the pick is wrong and takes the last
                    // item of the copy; otherwise it takes the first. Which pick is right
                    // therefore depends on the order of the list passed to aiAnswer_question.
                    if (random.nextFloat() > chencengAI_zhengqueLv) {
                        aiIsWrong = true;
                        aiSelectedCaiLiao.add(aiCailiao.remove(aiCailiao.size() - 1));
                    } else {
                        //从AI已有药材中获取
                        aiSelectedCaiLiao.add(aiCailiao.remove(0));
                    }
                    // Removes the new pick and adds it back at the end, so the list keeps its order
                    // while each pick is handed to the scene.
                    CaiLiao aiSelected = aiSelectedCaiLiao.remove(aiSelectedCaiLiao.size() - 1);
                    // selectedCount is the slot index the scene uses for this pick.
                    scene.setAISelectedCaiLiao(aiSelected, selectedCount);
                    aiSelectedCaiLiao.add(aiSelected);
                    selectedCount++;
                    System.out.println(aiSelected.getName());
                    aiStartAnswer = false;
                }
            }
        }

        // In turn 1, once every delay is used, one more pick is made after the last delay passes
        // again; islast limits this to a single pick.
        if (scene.turn == 1) {
            if (aiTimeArray.size() == 0 && !islast) {
                long cur_time = System.currentTimeMillis();
                if (cur_time - aiAnswerTime >= curAiNeedTime) {
                    islast = true;
                    aiAnswerTime = cur_time;
                    float chencengAI_zhengqueLv;
                    chencengAI_zhengqueLv = zhengqueLv;
                    if (random.nextFloat() > chencengAI_zhengqueLv) {
                        aiIsWrong = true;
                        aiSelectedCaiLiao.add(aiCailiao.remove(aiCailiao.size() - 1));
                    } else {
                        //从AI已有药材中获取
                        aiSelectedCaiLiao.add(aiCailiao.remove(0));
                    }
                    CaiLiao aiSelected = aiSelectedCaiLiao.remove(aiSelectedCaiLiao.size() - 1);
                    scene.setAISelectedCaiLiao(aiSelected, selectedCount);
                    aiSelectedCaiLiao.add(aiSelected);
                    selectedCount++;
                    System.out.println(aiSelected.getName());
                    aiStartAnswer = false;
                }
            }
        }
    }

    boolean islast;

    /**
     * Clears the per-question flags and adds one new 70 by 70 show box per right item to the given
     * group.
     */
    public void resetNextQuestion(List<CaiLiao> caiLiaoList_right, LinearGroup aiSelectedGroup) {
        ai_answer = false;
        aiIsWrong = false;
        selectedCount = 0;
        aiSelectedShowBoxes.clear();
        for (int i = 0; i < caiLiaoList_right.size(); i++) {
            TiaoZhanBottomBox aiShowBox = new TiaoZhanBottomBox(70, 70);
            aiSelectedShowBoxes.add(aiShowBox);
            aiSelectedGroup.addActor(aiShowBox);
        }
    }

}

/*
 * Holds app-wide constants and mutable static state with no instance members: the server address,
 * ports and payment settings used when building requests, plus fields shared across the
 * question-practice screens, such as the current data and file names, the right-hand tree adapter,
 * check flags and lookup maps. The statics live for the whole process, so a value written by one
 * screen stays for every later reader until it is overwritten.
 */
package com.example.LFapp.entity;

import com.example.LFapp.App;
import com.example.LFapp.entity.beanMethod.tree.bean.mTreeListViewAdapter;
import com.example.LFapp.entity.methodLibrary.QuestionsRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：APP全局变量
 */
public class APPInfoBean {

    public static final String AliPayNotifyURL = "https://www.app-server.example";
    public static final String AliPayAppID = "YOUR_ALIPAY_APP_ID";
    public static final boolean isAliPaySignByNet = false;       //是否从后台获取签名支付信息
    public static final boolean isProtocalFrontKey = false;

    public static final int WEBPORT = 8003;    //文件下载端口号
    public static final String IP = "203.0.113.1";  //IP地址
    public static final int ROOMPORT = 7272;
    public static final int IPPORT = 7777;           //IP端口号
    public static final int IPRORTFILE = 7777;           //IP端口号
    public static final String ProtocalFrontKey = "YOUR_PROTOCOL_KEY";           //协议密钥

    public static final int Question20 = 20;//20天时，解锁全部题目
    public static final String Question20Pay = "0.01";//20天时，解锁全部题目价格
    public static final String RecordedCourseID = "1257031558";//面试词汇课程

    public static final String SplashUrl = "http://203.0.113.2:8000/image/Test.png";

    /**
     * Evaluated when the class is initialized, so App.context must already be set before the first
     * read of any non-constant field here. Literal constants such as IP are inlined and do not
     * trigger this.
     */
    public static final String FilePath = App.context.getFilesDir().getAbsolutePath();  //文件路径

    /**
     * 背题部分
     */
    // 树形目录看见节点所对应的txt数据的名称  如A6001.txt
    public static String  currentDataName = null ;

    //左右树形目录所选条目名称，postion后的数字
    public static String  currentMethodType = null;
    public static String  currentURL_left = null;
    public static String  currentURL_right = null;

    //txt文件名
    public static String currentFileName = null;

    public static Boolean checkflag = false;

    //练习记录
    public static List<QuestionsRecord> QuestionRecord = new ArrayList<>();

    public static mTreeListViewAdapter right_Adapter;
    //树形目录中需要打勾的选项
    public static List<Boolean> checklist = new ArrayList<>();
    public static Map<String,String> IconMap = new HashMap<>();
    public static Map<String,String> StarMap = new HashMap<>();
    public static Map<String,String> NameMap = new HashMap<>();
    public static Map<Integer,String> NameMap1 = new HashMap<>();
    public static Map<String,String> MasterMap = new HashMap<>();
    public static Map<String,String> secondMap = new HashMap<>();
    public static List<String> NodeList = new ArrayList<>();




}

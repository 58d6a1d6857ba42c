/*
 * Builds and shows a full-height consent dialog over a given activity, with a summary text whose
 * two bracketed titles can be tapped, plus agree, disagree and back controls. The single shared
 * instance keeps the current activity, dialog, listener and view references in fields, and
 * showDialog reassigns them on every call after dismissing any dialog still showing. Tapping a
 * title swaps the summary and buttons for either the agreement text or a web page, and back
 * restores them. Agree stores isFirst = 0 in the "SP" preferences and disagree clears that file;
 * each then calls the matching ClickEvent method and dismisses the dialog.
 */
package com.lanmera.hlsdk.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.util.ResUtil;

/**
 * Acts as the click listener for the agree, disagree and back views, so onClick tells them apart
 * by comparing the clicked view with the stored fields.
 */
public class PrivacyDialog implements View.OnClickListener {
    //单例
    private static PrivacyDialog mInstance;

    /**
     * Rebuilt from contextText on each showDialog, so spans set on an earlier builder are not
     * carried over.
     */
    private SpannableStringBuilder spannableStringBuilder;

    /**
     * Needed later by onClick to reach SharedPreferences; it holds the activity from the most
     * recent showDialog call.
     */
    private Activity mAc;
    /**
     * Replaced by a new Dialog on each showDialog; HideLoading and onClick only ever act on the
     * latest one.
     */
    private Dialog mDialog;
    private TextView mContent;
    private Button mAgree;
    private Button mDisagree;
    /**
     * Receives onAgree or onDisagree from onClick; set in showDialog, so showDialog must run
     * before any button can report a choice.
     */
    ClickEvent clickEvent;
    /**
     * A WebView despite its name; it stays hidden until the privacy span is tapped, and back only
     * hides it again, so a loaded page remains in it.
     */
    private WebView mPriavyText;
    private TextView mUserText;
    private TextView mTitle;
    private TextView mBack;

    /**
     * The span offsets in showDialog are character indexes into this exact text, so any edit
     * before or inside the two bracketed titles shifts them.
     */
    private String contextText="欢迎下载本游戏，我们非常重视个人信息和隐私保护。请在使用我们的服务前，详细阅读并同意《用户协议》和《隐私政策》。\n" +
            "为了提供完整的游戏体验，我们会向您申请必要的权限和信息。您可选择同意或拒绝权限申请,如果拒绝可能会导致部分游戏体验异常。\n" +
            "权限和信息及目的包括: \n" +
            "存储权限：目的为实现账号、图片的缓存和使用,及图片保存与分享\n" +
            "电话权限：为实现查询历史账号功能，及读取设备唯一标识用于保护账号安全\n" +
            "设备信息：读取Android ID、硬件序列号、IMEI、手机号、OAID、Mac地址信息，目的为保护账号安全\n" +
            "录音权限：目的进行语音识别，转换文字，请您放心该权限无法监听、获取您的任何录音内容与信息\n";
    /**
     * Shown as plain text in mUserText when the user agreement span is tapped; it is not loaded
     * from the network.
     */
    private String userText="前言：\n" +
            "      协议是由用户（以下简称为“您”）与本平台手机游戏平台（以下简称为“我们”）就我们所提供的产品和服务（包括我们的网站以及我们现在正在提供和将来可能向您提供的网络服务和游戏服务，以下统称为“产品和服务”）所订立的协议。 如果您获得并使用我们所提供的产品和服务，则应视为您已经详细阅读了本协议的内容，同意本协议的内容，并同意遵守本协议的规定。为保障您的权益，请于注册使用本公司所提供的各种服务之前，仔细阅读以下规定。一旦您注册成为我们的会员，即表示您同意并愿意遵守以下所有规定；另外提醒您，此处之规定随时可能会进行适当的变更，请定期查询。\n" +
            "一、关于服务内容\n" +
            "（1）本平台网络服务的具体内容由我们根据实际情况提供，例如论坛(BBS)、聊天室、电子邮件、发表个人评论等。保留随时变更、中断或终止部分或全部网络服务的权利。\n" +
            "（2）我们在提供网络服务时，可能会对部分网络服务用户收取一定的费用。在此情况下，会在相关页面上做明确的提示。如用户不同意支付该等费用，则可不接受相关的网络服务。\n" +
            "（3）用户理解：仅提供相关的网络服务，除此之外与相关网络服务有关的设备(如电脑、调制解调器及其他与接入互联网有关的装置)及所需的费用(如为接入互联网而支付的电话费及上网费)均应由用户自行负担。\n" +
            "（4）用户应使用正版软件接受网络服务。\n" +
            "二、有关注册资料\n" +
            "1.提供个人注册资料\n" +
            "（1）在申请本平台会员账号时，您向我们提供的是及时、详细及准确的个人资料；\n" +
            "（2）所有由您提供的个人资料将被我们用来作为识别您和其他用户的依据；\n" +
            "（3）如果您所提供的个人注册资料与事实不符，或已变更而未及时更新，或有任何误导之嫌，导致我们无法为您提供或进一步提供产品和服务，我们将不承担任何责任。 2.修改注册资料 您可以在任何时候，通过我们官方网站提供的会员服务或我们公布的其他途径，更新或修改您申请注册时所提供的资料。\n" +
            "3.个人资料的披露 为了向您提供产品和服务，您同意授权我们以我们认为适当的方式向第三方透露您的注册资料。但是，我们不会公开您的姓名、住址、通讯地址、电子邮箱、账号、密码等个人资料。除非：\n" +
            "（1）您允许我们披露这些个人资料；\n" +
            "（2）有关法律法规或行政规章要求我们披露您的个人资料；\n" +
            "（3）司法机关或行政机关基于法定程序要求我们披露您的个人资料；\n" +
            "（4）为保护我们的知识产权和其他财产权益，需要披露您的个人资料；\n" +
            "（5）在紧急情况下为保护其他用户和社会大众的人身安全，需要披露您的个人资料。 我们将采取商业上合理的方式以保护您的个人资料的安全。我们将使用通常可以获得的安全技术和程序来保护您的个人资料不被未经授权的访问、使用或泄漏。对于非因我们的疏忽而造成您账号的丢失或您个人资料的泄密，我们不承担任何责任。\n" +
            "三、关于账号和密码\n" +
            "此处指的是您注册成功的账号及密码。请了解账号在注册之后不可变更，而密码可以通过我们提供的服务进行修改。您对于您的账号及密码的保管以及使用该账号和密码所进行的一切行动负有完全的责任。请不要将账号、密码转让或出借给他人使用。因为您的保管疏忽或其他任何个人行为导致您的账号或密码遭他人非法使用及因此所衍生的任何后果，我们不承担任何责任。\n" +
            "四、您的权利\n" +
            "1.您可以根据本协议以及我们不时更新和公布的其他规则使用我们提供的产品和服务。\n" +
            "2.您有权在使用我们提供的产品和服务期间监督我们及我们的工作人员是否按照我们所公布的标准向您提供产品和服务，也可以随时向我们提出与我们的产品和服务有关的意见和建议。\n" +
            "3.如果您不同意本协议条款，或对我们后来更新的条款有异议，或对我们所提供的产品和服务不满意，您可以选择停止使用我们的产品和服务。如果您选择停止使用我们的产品和服务，则我们即不再对您承担任何义务和责任。\n" +
            "五、您的义务\n" +
            "1.您同意按照我们不时发布、变更和修改的本协议条款及其他规则接受并使用我们的产品和服务，您不得通过不正当的手段或其他不公平的手段使用我们的产品和服务或参与我们活动。\n" +
            "2.您不得干扰我们正常地提供产品和服务，包括但不限于：\n" +
            "（1）攻击、侵入我们的网站服务器或使网站服务器过载；\n" +
            "（2）破解、修改我们提供的客户端程序；\n" +
            "（3）攻击、侵入我们的游戏服务器或游戏服务器端程序或使游戏服务器过载；\n" +
            "（4）制作、使用、发布、传播任何形式的妨碍游戏公平性的辅助工具或程序（外挂）；\n" +
            "（5）利用程序的漏洞和错误（Bug）破坏游戏的正常进行或传播该漏洞或错误（Bug）；\n" +
            "（6）不合理地干扰或阻碍他人使用我们所提供的产品和服务。\n" +
            "3.您必须保管好自己的账号和密码，由于您的原因导致账号和密码泄密而造成的后果均将由您自行承担。\n" +
            "4.您仅能以一个单独的个人的身份使用我们所提供的产品和服务，您不能利用我们所提供的产品和服务从事商业目的的活动，也不能利用我们的产品和服务进行销售或其他商业目的的活动。\n" +
            "5.您需对自己账号中的所有活动和事件负责。您须遵守有关互联网信息发布的有关法律、法规及通常适用的互联网一般道德和礼仪的规范，您将自行承担您所发布的信息内容的责任。特别的，您不得发布下列内容：\n" +
            "（1）反对宪法所确定的基本原则的；\n" +
            "（2）危害国家安全，泄露国家秘密，颠覆国家政权，破坏国家统一的；\n" +
            "（3）损害国家荣誉和利益的；\n" +
            "（4）煽动民族仇恨、民族歧视，破坏民族团结的；\n" +
            "（5）破坏国家宗教政策，宣扬邪教和封建迷信的；\n" +
            "（6）散布谣言，扰乱社会秩序，破坏社会稳定的；\n" +
            "（7）散布淫秽、色情、赌博、暴力、凶杀、恐怖或者教唆犯罪的；\n" +
            "（8）侮辱或者诽谤他人，侵害他人合法权益的；\n" +
            "（9）含有法律、行政法规禁止的其他内容的。\n" +
            "（10）侵犯任何第三者的知识产权，版权或公众/私人权利的。\n" +
            "（11）违反人文道德、风俗习惯的。\n" +
            "6.您的游戏账号、游戏角色，以及与我们产品相关的论坛昵称不得包含本协议五条第5款所禁止发布的内容。\n" +
            "六、隐私保护\n" +
            "1.保护用户（特别是未成年人）的隐私是我们的一项基本政策，因此，若父母（监护人）希望未成年人（尤其是十岁以下子女）得以使用本服务，必须以父母（监护人）名义申请注册，在接受本服务时，应以法定监护人身份加以判断本服务是否符合于未成年人。 我们保证不对外公开或向第三方 （本协议第六条第2款所列情况除外）提供用户注册资料及用户在使用网络服务时存储在的非公开内容，但下列情况除外：\n" +
            "(1)事先获得用户的明确授权；\n" +
            "(2)根据有关的法律法规要求；\n" +
            "(3)按照相关政府主管部门的要求；\n" +
            "(4)为维护社会公众的利益；\n" +
            "(5)为维护我们的合法权益。\n" +
            "2.我们可能会与第三方合作向用户提供相关的网络服务，在此情况下，如该第三方同意承担与同等的保护用户隐私的责任，则可将用户的注册资料等提供给该第三方。\n" +
            "3.在不透露单个用户隐私资料的前提下，有权对整个用户数据库进行技术分析并对已进行分析、整理后的用户数据库进行商业上的利用。 尽管对用户的隐私权保护做了极大的努力，但是仍然不能保证现有的安全技术措施使用户的技术信息等不受任何形式的损失。\n" +
            "七、免责声明\n" +
            "1.本平台账号所有者不保证以下事宜：\n" +
            "(1) 本服务将符合您的要求\n" +
            "(2) 本服务将不受干扰、及时提供、安全可靠或不会出错。\n" +
            "2.用户明确同意其使用网络服务所存在的风险将完全由其自己承担；因其使用网络服务而产生的一切后果也由其自己承担，对用户不承担任何责任。\n" +
            "八、服务变更、中断或终止\n" +
            "1.如因系统维护或升级的需要而需暂停网络服务，将尽可能事先进行通告。\n" +
            "2.如发生下列任何一种情形，有权随时中断或终止向用户提供本协议项下的网络服务而无需通知用户：\n" +
            "(a) 用户提供的个人资料不真实；\n" +
            "(b) 用户违反本协议中规定的使用规则。\n" +
            "3.除前款所述情形外，同时保留在不事先通知用户的情况下随时中断或终止部分或全部网络服务的权利，对于所有服务的中断或终止而造成的任何损失，无需对用户或任何第三方承担任何责任。\n" +
            "4.如果您在注册账号第一个月时间内或连续6个月时间内，没有使用过此账号(包括使用此账号登录游戏，登录网站，充值)，则该账号不会被系统保留。\n" +
            "九、网络游戏中虚拟物品的约定\n" +
            "游戏中的各种虚拟物品量不限于金币、银两、道具、装备等，其所有权归我们所有。用户只能在合乎法律和游戏规则的情况下拥有对虚拟物品的使用权。用户一旦购买了虚拟道具的使用权，将视为自动进入消费过程，不得以任何名义要求退还该虚拟道具。 我们反对玩家自行进行线下交易，游戏内的游戏币、道具、装备等虚拟物品都是不允许线下交易的。若玩家自行线下交易出现任何问题我们将不给予受理，玩家将自行负责。\n" +
            "十、注销角色\n" +
            "在下列情况下，我们可以注销您创造的角色，并删除该角色的所有记录：\n" +
            "1.您注册的游戏角色未达到一定游戏要求，并且在该角色所关联的游戏分区中可用游戏点数或游戏时间为零的情况下，连续一段时间未通过该角色登录过我们的游戏。\n" +
            "2.您自行删除的角色，自删除之日起一定时间内没有恢复的。\n" +
            "3. 关于我们所提供的不同产品注销角色的具体条件，请参见以下各个产品的具体规定，或提供产品和服务的相关官方网站上的具体规定。\n" +
            "十一、服务中断、停止和变更的说明\n" +
            "发生下列情形之一时，我们有权中断、停止或变更我们提供的服务，对于因此而产生的困扰、不便或损失，我们不承担任何责任：\n" +
            "1.定期检查或施工，软硬件更新等，即暂停服务，我们将尽快完成维修、维护工作。\n" +
            "2.服务器遭到任何形式的破坏，无法正常运作。\n" +
            "3.网络线路或其它导致玩家通过Internet连接至我们服务器的动作发生滞碍等情形。\n" +
            "4.自然灾害等不可抗力的因素。 5.在紧急情况之下为维护国家安全或其它会员及第三者人身安全时。\n" +
            "6.发生突发性软硬件设备与电子通信设备故障时。\n" +
            "十二、个人资料的转移和游戏方式的转变\n" +
            "我们将尽力持续地向您提供产品和服务，但是我们并不排除我们可能会停止提供该产品和服务的可能性，也不排除任何改变游戏方式的可能性。如果我们停止或改变提供产品和服务，我们将会事先通知您，并尽力寻找适当的服务提供者或方式以代替我们继续提供产品和服务。在这种情况下，我们可能会将您的个人资料（包括有关的账号和密码信息及个人资料）转移给该继续提供服务的一方，也可能根据需要永久封存原有资料以推行新的游戏方式。您在此同意我们有权做此转移和改变，并且同意在我们完成转移和改变之后，我们即不再对您原有资料承担任何义务和责任。但是，我们并不在此保证我们届时肯定能够找到适当的服务提供者或服务方式以代替我们继续提供产品和服务，也不保证我们找到的服务提供者所提供的产品和服务以及改变的游戏方式能够满足您的要求。\n" +
            "十三、资费政策\n" +
            "我们将有权决定我们所提供的产品和服务的资费标准和收费方式，我们可能会就不同的产品和服务制定不同的资费标准和收费方式，也可能按照我们所提供的产品和服务的不同阶段确定不同的资费标准和收费方式。另外，我们也可能不时地修改我们的资费政策。我们会将有关产品和服务的收费信息以及与该产品和服务有关的资费标准、收费方式、购买方式或其他有关资费政策的信息放置在该产品和服务相关网页的显著位置。 对于我们的收费产品和服务，您应该按照我们确定的资费政策购买我们的产品和服务。如果您未按我们确定的资费政策购买我们的产品和服务，我们可以立即停止向您提供该产品和服务。\n" +
            "十四、游戏版本更新变动的说明\n" +
            "为增加并丰富游戏的内容，游戏在运行时会不定期更新并调整改变游戏内所有的功能。在游戏更新后，一切游戏内的操作、内容、设定将以游戏中的公告设定为准。\n" +
            "十五、有限保证及责任限制\n" +
            "对于我们的产品和服务，我们仅作下述有限保证，该有限保证取代任何文档、包装、或其他资料中的任何其他明示或默示的保证（如果有）。 我们仅以“现有状况且包含所有错误”的形式提供相关的产品、软件或程序及任何支持服务，并仅保证：\n" +
            "（1）我们所提供的产品和服务能基本符合我们正式公布的要求；\n" +
            "（2）我们所提供的相关产品和服务基本与我们正式公布的服务承诺相符；\n" +
            "（3）我们仅在商业上允许的合理范围内尽力解决我们在提供产品和服务过程中所遇到的任何问题。 在适用法律允许的最大范围内，我们明确表示不提供任何其他类型的保证，不论是明示的或默示的，包括但不限于适销性、适用性、可靠性、准确性、完整性、无病毒以及无错误的任何默示保证和责任。 另外，在适用法律允许的最大范围内，我们并不担保我们所提供的产品和服务一定能满足您的要求，也不担保提供的产品和服务不会被中断，并且对产品和服务的及时性，安全性，出错发生以及信息是否能准确、及时、顺利地传送均不作任何担保。 在适用法律允许的最大范围内，我们不就您使用我们的产品和服务引起的，或在任何方面与我们的产品和服务有关的任何意外的、非直接的、特殊的、或间接的损害或请求（包括但不限于因人身伤害、因隐私泄漏、因未能履行包括诚信或合理谨慎在内的任何责任、因过失和因任何其他金钱上的损失或其他损失而造成的损害赔偿）承担任何责任。\n" +
            "十六、游戏管理\n" +
            "1.资料转移：在出现本公司游戏服务器合并情形时，本公司有权将用户的角色挡案转移到其它本公司游戏服务器。\n" +
            "2. 本平台账号服务使用者守则\n" +
            "（1）遵守国家法律法规；\n" +
            "（2）严禁修改、破译或进行任何影响游戏程序和游戏网络数据传输封包的行为；\n" +
            "（3）严禁使用任何方法对服务器进行恶意入侵、攻击，或任何破坏网络服务正常运行的行为；\n" +
            "（4）禁止利用游戏Bug和第三方外挂程序进行赚取金钱、复制装备、快速累积经验值等破坏游戏公平性及造成服务器负担加重的行为；\n" +
            "（5）禁止公开或私下传播任何存在并可利用的游戏Bug，请在发现该类问题时立即向我们反映；\n" +
            "（6）禁止使用含有人身攻击、淫秽、辱骂、反动及其他危害本游戏形象、同GM角色名故意相似扰乱正常服务秩序以及国家利益和社会公德性质的角色名；\n" +
            "（7）禁止使用公共频道恶意刷屏，或做出任何影响正常游戏秩序的行为；\n" +
            "（8）任何侵犯以上条款的违规行为，GM有权根据情节轻重对违规者进行警告、强制下线、禁闭、改名、删除人物直至封停账号的处罚，情节尤其严重者，将进一步追究法律责任，违规造成的点卡损失等后果，由当事的本平台服务使用者自行承担；\n" +
            "3.GM身份说明\n" +
            "（1）GM即Game Master，指的是维护和管理游戏虚拟世界秩序的线上游戏管理员；\n" +
            "（2）GM不会干预游戏的正常秩序，不会以任何方式索要玩家的个人资料和密码，并不负责解决玩家之间的私人纠纷以及游戏的攻略等问题；\n" +
            "（3）请在游戏中尊重、理解并配合GM的工作，如有任何意见，请通过专用信箱向客服中心申诉和举报；\n" +
            "4.虚拟物品说明\n" +
            "（1）不推荐本平台服务使用者进行任何未经过我们认证的真实的货币或点卡等物品与账号、虚拟货币和虚拟物品之间的交易，我们对由此所造成的任何纠纷和后果概不负责；\n" +
            "（2）请提高警惕，谨防服务中的欺骗行为，由于本平台服务使用者个人不慎而造成的账号、虚拟物品和点卡被骗或其他任何后果，我们可以提供支持帮助，但不负责赔偿或追回受骗的损失；\n" +
            "（3）除服务器大规模断线外，由于地方网络问题、个人操作问题等个别原因造成的角色被删或回档、以及虚拟物品和金钱的损失，我们不负有责任；\n" +
            "5.关于游戏内玩家与玩家之间的对战：\n" +
            "（1）我们的游戏虚拟世界内会有部分的区域设置有用户玩家之间的强制性对战。接受本协议即默认接受强制性对战的游戏设置，请玩家谨慎选择。\n" +
            "十七、用户管理\n" +
            "用户独立承担其发布内容的责任。用户对服务的使用必须遵守所有适用于服务的地方法律、国家法律和国际法律。用户承诺：\n" +
            "1、用户在我们的网页上及游戏中发布信息或者利用我们提供的服务时必须符合中国有关法规，不得在我们的网页上及游戏中或者利用我们提供的服务制作、复制、发布、传播以下信息：\n" +
            "(1)反对宪法所确定的基本原则的;\n" +
            "(2)危害国家安全，泄露国家秘密，颠覆国家政权，破坏国家统一的;\n" +
            "(3)损害国家荣誉和利益的;\n" +
            "(4)煽动民族仇恨、民族歧视，破坏民族团结的;\n" +
            "(5)破坏国家宗教政策，宣扬邪教和封建迷信的;\n" +
            "(6)散布谣言，扰乱社会秩序，破坏社会稳定的;\n" +
            "(7)散布淫秽、色情、赌博、暴力、凶杀、恐怖或者教唆犯罪的;\n" +
            "(8)散步广告、垃圾信息，影响游戏秩序的。\n" +
            "(9)侮辱或者诽谤他人，侵害他人合法权益的;\n" +
            "(10)煽动非法集会、结社、游行、示威、聚众扰乱社会秩序的;\n" +
            "(11)以非法民间组织名义活动的;\n" +
            "(12)含有法律、行政法规禁止的其他内容的。\n" +
            "(13)侵犯任何第三者的知识产权，版权或公众/私人权利的。\n" +
            "(14)违反人文道德、风俗习惯的。\n" +
            "注：在我们的网页上发布信息或者利用我们提供的服务时还必须符合其他有关国家和地区的法律规定以及国际法的有关规定。 用户的游戏账号、游戏角色，以及与我们产品相关的论坛昵称不得包含本协议第七条第1款所禁止发布的内容。\n" +
            "2、家长监护系统 我们响应国家政策针对某些特定的游戏开设未成年人家长监护系统，用户未满18周岁(或我们无法识别您的年龄)，则您将受到未成年人家长监护系统的约束。我们将有权根据有关规则以及家长的要求，对您创建或使用本平台账号或关联的游戏账号进行限制，包括但不限于临时或永久冻结账号、部分或者全部关闭本平台各项服务。\n" +
            "3、防沉迷系统\n" +
            "(1)如果用户未满法定年龄(或您的年龄无法被识别)，则用户在游戏内的活动将受到游戏防沉迷系统监测，如果用户拥有一个以上本平台账号，则该游戏防沉迷系统将同时适用于用户的所有本平台账号; (2)用户需提供真实完整的信息以便于我们识别用户的身份并向有关部门提交实名认证信息，如因提供的资料不真实而产生的后果由用户自行承担; 在现有的技术条件下，我们将尽合理的商业努力并根据有关监管部门的要求开发并维护未成年人家长监护系统、防沉迷与实名认证系统，按“现状”提供给您使用。由于技术不可避免的局限性以及系统运作各环节受外界的影响我们不保证各系统不存在任何漏洞;不保证各系统能随时正常运作;亦不保证监护或认证效果完全正确真实或满足用户的需求。我们不提供任何适用法律明确规定之外的明示或默示担保，不对此承担任何责任。 　 　4、用户不得利用我们提供的服务从事以下活动：\n" +
            "(1)未经允许，进入计算机信息网络或者使用计算机信息网络资源的;\n" +
            "(2)未经允许，对计算机信息网络功能进行删除、修改或者增加的;\n" +
            "(3)未经允许，对进入计算机信息网络中存储、处理或者传输的数据和应用程序进行删除、修改或者增加的;\n" +
            "(4)故意制作、传播计算机病毒等破坏性程序的;\n" +
            "(5)其他危害计算机信息网络安全的行为。\n" +
            "5、用户不得以任何方式干扰我们提供的服务。 　　 6、用户应遵守我们的所有其他规定和程序。 用户须对自己在使用我们提供的服务过程中的行为承担法律责任。用户承担法律责任的形式包括但不限于：对受到侵害者进行赔偿，以及在我们首先承担了因用户行为导致的行政处罚或侵权损害赔偿责任后，用户应给予我们等额的赔偿。用户理解，如果我们发现其网站传输的信息明显属于上段第1条所列内容之一，依据中国法律，我们有义务立即停止传输，保存有关记录，向国家有关机关报告，并且删除含有该内容的地址、目录或关闭服务器。 　\n" +
            "7、保障 用户同意保障和维护我们全体成员的利益，负责支付由用户使用超出服务范围引起的律师费用，违反服务条款的损害补偿费用，其它人使用用户的电脑、账号而产生的费用。用户或者使用用户账号的其他人在进行游戏过程中侵犯第三方知识产权及其他权利而导致被侵权人索赔的，由用户承担责任。\n" +
            "十八、风险承担\n" +
            "您同意使用我们提供的服务是出于您的个人意愿，并愿自负任何风险，包括但不限于您因执行我们所提供的服务程序或自行由官方网站下载游戏或资料而导致您或您所使用的计算机系统受到损害或发生任何资料的流失等。 注意：玩家个人操作导致出错的任何结果，由玩家自行负责，官方不给予任何形式的赔偿！\n" +
            "十九、损害赔偿\n" +
            "您若违反本协议或相关法令，导致我们的母公司、子公司、附属公司、关系企业、受雇人、代理人及其他一切相关履行辅助人员因此受到损害或支出一切衍生费用（包括但不限于支付上述人士须就您的违反行为所进行的一切辩护或索偿诉讼及相关和解之法律费用），您应负担损害赔偿及费用承担责任。\n" +
            "二十、公司拥有终止权\n" +
            "您应确实遵守本协议及有关法律命令的规定。我们对于您是否违反本协议拥有最终决定权。若我们认定您违反本协议或任何法令，我们有权在无需向您进行事先通知的情况之下，立即暂停及终止或删除您账号与您账号中的所有相关资料、档案及任何记录，以及取消、停止、限制您的会员资格。如有系统故障、Bug、程序出错等等问题，我们有权把游戏的资料还原到一定日期，以维护游戏内之平衡。您不得因此要求补偿或赔偿。 " +
            "为了向您提供产品和服务，我们可能会需要定期或不定期地对有关的网站服务器或游戏服务器或我们所提供的产品和服务的相关官方网站进行维护，该维护可能造成服务的中断，并且该中断可能没有事先的通知，对于由此引起的中断我们不承担任何责任。 " +
            "您已经了解并同意对于因我们、我们的合作方或电信网络系统软硬件设备的故障、失灵或人为操作的疏失而全部或部分中断、暂时无法使用、迟延并造成我们提供产品和服务的停止或中断的，我们不承担任何责任；对于因他人侵入我们的网络或游戏系统，篡改、删改或伪造、变造网站和游戏资料或数据而造成我们的产品和服务的停止或中断，我们也不承担任何责任。\n" +
            "二十一、关于广告\n" +
            "我们的线上游戏软件上可能刊登商业广告或其它活动促销的广告。这些内容系广告商或商品服务提供者所为，我们仅提供刊登内容的媒介。您通过我们或我们所链接的网站所购买的服务或商品，其交易行为仅存于您与该商品或服务的提供者之间，与我们无关。\n" +
            "二十二、至第三方站点的链接\n" +
            "您可能在使用我们的产品和服务过程中链接到第三方的站点。第三方的站点不由我们控制，并且我们也不对任何第三方站点的内容、第三方站点包含的任何链接、或第三方站点的任何更改或更新负责。我们仅为了提供便利的目的而向您提供这些到第三方站点的链接，我们所提供的这些链接并不意味着我们认可该第三方站点。您需要检查并遵守该第三方站点的相关规定。\n" +
            "二十三、与法律的冲突\n" +
            "本协议的解释、效力及适用以中华人民共和国法律为依据。如果本协议的任何内容与法律相抵触，应以法律规定为准。\n" +
            "二十四、个别条款的效力\n" +
            "本协议所定的任何条款的一部或全部无效者，不影响其它条款的效力。\n" +
            "二十五、修改和解释权\n" +
            "基于对我们本身、用户及市场状况不断变化的考虑，我们保留随时修改、新增、删除本协议条款的权利，修改、新增、删除本协议条款时，我们将于官方网站首页公告修改、新增、删除的事实，而不另行对您进行个别通知。若您不同意我们所修改、新增、删除的内容，可停止使用我们所提供的服务。若您继续使用我们提供的服务，则视同您同意并接受本协议条款修改、新增、删除后之一切内容，且不得因此而要求任何补偿或赔偿。 我们保留对本协议条款、产品和服务以及我们所提供的产品和服务的相关官方网站的最终解释权。";


    /**
     * Created once with the singleton and reused by every dialog; it reads the view fields at tap
     * time, so it always acts on the views of the latest showDialog call.
     */
    private ClickableSpan userAgreementSpan=new ClickableSpan(){
        @Override
        public void onClick(View widget) {
            BiuLog.e("用户协议click");
            mTitle.setText("用户协议");
            // Must run before mUserText is shown: it hides the summary and both buttons and
            // reveals back, so the user can only return, not agree, from this view.
            setContentGone();
            mUserText.setVisibility(View.VISIBLE);
            mUserText.setText(userText);
        }
    };

    /**
     * Like the agreement span, but the detail comes from a web page loaded into the WebView
     * instead of a local string.
     */
    private ClickableSpan privacyPolicySpan=new ClickableSpan(){
        @Override
        public void onClick(View widget) {
            BiuLog.e("隐私政策click");
            mTitle.setText("隐私政策");
            setContentGone();
            // A page is requested on every tap; since back only hides the WebView, tapping again
            // reloads the same address into the same view.
            mPriavyText.loadUrl("https://privacy.example/user/privacy/policy.html");
            mPriavyText.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Lazy creation with no locking; the first call creates the object and every later call
     * returns that same object.
     */
    public static PrivacyDialog getInstance() {
        if (mInstance == null)
            mInstance = new PrivacyDialog();
        return mInstance;
    }


    /**
     * Builds a fresh dialog each time; the views are looked up only after setContentView, and the
     * spans and listeners are wired to them before show is called.
     */
    public void showDialog(Activity activity,ClickEvent clickEvent) {
        // Locks on the activity passed in, so two calls with different activities do not wait for
        // each other.
        synchronized (activity) {
            // Dismisses a dialog left from an earlier call first, since mDialog is about to be
            // overwritten and the old one could no longer be reached.
            HideLoading();

            // A finishing activity cannot host a new window, so the method returns with the old
            // dialog dismissed and the fields still pointing at earlier objects.
            if (activity instanceof Activity && activity.isFinishing()) {
                return;
            }
            mAc = activity;
            this.clickEvent = clickEvent;
            // Looks up the theme by name through ResUtil; the style named "BiuDialog" must exist
            // in the host app's resources.
            mDialog = new Dialog(activity, ResUtil.GetStyleId(activity, "BiuDialog"));
            // Only hides the navigation bar at first; the listener below reapplies a fuller set of
            // flags each time the system changes UI visibility.
            mDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            // When the system shows the bars again, for example after a tap at the screen edge,
            // this callback hides them once more.
            mDialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    int uiOptions;
                    // On KitKat and later, immersive sticky lets swiped-in bars hide again by
                    // themselves; older versions get the low-profile flag instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    } else {
                        uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                    }
                    // Reads mDialog at callback time, so it targets whichever dialog the field
                    // currently holds.
                    mDialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                }
            });
            // The layout is found by name, so every id used below must exist in
            // "biu_privacy_layout" or the matching findViewById returns null.
            View view = ResUtil.GetLayout(activity, "biu_privacy_layout");
            mDialog.setContentView(view);
            // With cancel turned off, the back key does not dismiss the dialog, so it closes only
            // through the agree or disagree button.
            mDialog.setCancelable(false);
            mDialog.getWindow().setGravity(Gravity.CENTER);
            // Called after setContentView so the window attributes are changed on the window that
            // now holds the layout.
            setLayoutParams(activity);
            mContent= mDialog.getWindow().findViewById(ResUtil.GetId(activity,"biu_tx_content_detail"));
            spannableStringBuilder=new SpannableStringBuilder();
            // In contextText the first bracketed title takes indexes 42 to 47 and the second 49 to
            // 54, one char per Chinese character; the end index of each setSpan is exclusive,
            // giving 42..48 and 49..55.
            spannableStringBuilder.append(contextText);
            // 《用户协议》与《隐私政策》在 contextText 中的位置
            spannableStringBuilder.setSpan(userAgreementSpan,42,48,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Exclusive-exclusive flags keep text inserted at either edge outside the span, so
            // only the bracketed title itself reacts to taps.
            spannableStringBuilder.setSpan(privacyPolicySpan,49,55,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mContent.setText(spannableStringBuilder);
            // Without LinkMovementMethod a TextView passes no touch events to ClickableSpans, and
            // neither title would respond.
            mContent.setMovementMethod(LinkMovementMethod.getInstance());
            mAgree= mDialog.getWindow().findViewById(ResUtil.GetId(activity,"biu_btn_agree"));
            mAgree.setOnClickListener(this);
            mDisagree= mDialog.getWindow().findViewById(ResUtil.GetId(activity,"biu_btn_disagree"));
            mDisagree.setOnClickListener(this);
            mPriavyText=mDialog.getWindow().findViewById(ResUtil.GetId(activity,"biu_tx_content_privacy"));
            // Sets the WebView's starting zoom to 95 percent of the page's normal size.
            mPriavyText.setInitialScale(95);
            mUserText=mDialog.getWindow().findViewById(ResUtil.GetId(activity,"biu_tx_content_user"));
            mTitle= mDialog.getWindow().findViewById(ResUtil.GetId(activity,"biu_tv_title"));
            mBack= mDialog.getWindow().findViewById(ResUtil.GetId(activity,"biu_tv_back"));
            // Back is wired here, but setContentGone makes it visible only after one of the two
            // titles has been tapped.
            mBack.setOnClickListener(this);
            mDialog.show();
        }

    }

    /**
     * Sizes the dialog from the default display: landscape gets 40% of the width and portrait 90%,
     * and both get the full height. For example, 1920x1080 gives 768x1080, and 1080x1920 gives
     * 972x1920.
     */
    private void setLayoutParams(Activity activity) {
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();// 获取对话框窗口属性实例
        Display display = activity.getWindowManager().getDefaultDisplay();// 获取屏幕
        if (display.getWidth() > display.getHeight()) {
            // The cast truncates, so 1366 * 0.4 = 546.4 becomes 546.
            params.width = (int) (display.getWidth() * 0.4);// 设置窗口宽度
            params.height = display.getHeight() * 1;// 设置窗口高度
        } else {
            params.width = (int) (display.getWidth() * 0.9);// 设置窗口宽度
            params.height = display.getHeight() * 1;// 设置窗口高度
        }
        mDialog.getWindow().setAttributes(params);
    }

    /**
     * Puts the dialog into detail mode; the back branch of onClick undoes each of these changes
     * and also hides both detail views.
     */
    private void setContentGone(){
        mContent.setVisibility(View.GONE);
        mAgree.setVisibility(View.GONE);
        mDisagree.setVisibility(View.GONE);
        mBack.setVisibility(View.VISIBLE);
    }


    /**
     * Synchronized on this instance, unlike showDialog, which locks on the activity; any exception
     * from dismiss is caught and logged instead of reaching the caller.
     */
    public synchronized void HideLoading() {
        try {
            // The isShowing check skips an already closed dialog, and the null check covers a call
            // made before any dialog has been built.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            BiuLog.e("dimiss privacy loading error "+e.getMessage(), e);
        }
    }

    /**
     * The three branches are exclusive; a click from any other view matches none of them and does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        // Agree writes isFirst = 0 into the "SP" preferences. The write is applied
        // asynchronously, then the callback runs, then the dialog closes.
        if (mAgree.equals(v)){
            SharedPreferences mSharedPref=mAc.getSharedPreferences("SP",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPref.edit();
            // Zero is the only value this class writes; disagree removes the key instead of
            // storing another value.
            editor.putInt("isFirst", 0);
            editor.apply();
            String[] proStrings = new String[]{Manifest.permission.READ_PHONE_STATE};
            Log.i("privacydialog","点击了同意按钮");
            // The listener runs while the dialog is still showing, and the dismiss comes after it
            // returns.
            clickEvent.onAgree();
            mDialog.dismiss();
        }else if (mDisagree.equals(v)){
            // Uses the same "SP" file as the agree branch, so the two branches change the same
            // stored state.
            SharedPreferences preferences = mAc.getSharedPreferences("SP", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Clears every entry in "SP", not just isFirst, so any other values stored there by
            // the app are lost as well.
            editor.clear();
            // commit writes synchronously, so the cleared state is already on disk when onDisagree
            // runs, unlike agree's apply.
            editor.commit();
            clickEvent.onDisagree();
            mDialog.dismiss();
        } else if (mBack.equals(v)){
            // Sets the main heading again, since each span replaced it with the title of the text
            // it opened.
            mTitle.setText("个人信息保护指引");
            mAgree.setVisibility(View.VISIBLE);
            mDisagree.setVisibility(View.VISIBLE);
            mContent.setVisibility(View.VISIBLE);
            mUserText.setVisibility(View.GONE);
            mPriavyText.setVisibility(View.GONE);
            mBack.setVisibility(View.GONE);
        }
    }
}

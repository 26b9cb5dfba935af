/*
 * Sends fixed analytics event ids from a stateless set of static helpers. Each method except
 * reportRegisterEvent names a single string literal and hands the caller's Context plus that
 * literal to two calls: first to a_2.a in the com.tendcloud.tenddata package, then to a_2.a in the
 * com.umeng.a package. reportRegisterEvent runs the same two calls on an id chosen by the caller.
 * The class holds no fields, so no setup or call order between its methods is needed, and each
 * call forwards exactly one event id.
 */
package com.mivinex.lvban;

import android.content.Context;

/**
 * Reports each event id to both the TalkingData and the Umeng analytics SDK.
 */
public class RegisterEventReporter {
    /**
     * Every fixed-id method below has this same three-line body. The method name is the event id
     * with each underscore-separated segment capitalised and the underscores removed. For example,
     * "reg_jrzx_tx" becomes Reg + Jrzx + Tx, giving reportRegJrzxTx. Keep that mapping when adding
     * a method so callers can find the id from the name. The id is a literal and is never built at
     * run time, so the name and string can be changed independently; only the literal affects what
     * the two calls receive.
     */
    public static void reportRegJrzxTx(Context context) {
        // The exact characters of this literal are what both callees get, so changing case,
        // spelling or separators changes the id sent, even if the method name stays the same.
        String eventId="reg_jrzx_tx";
        // The tenddata-package call runs first. If it throws, the exception leaves this method and
        // the umeng-package call on the next line is never reached for this event.
        com.tendcloud.tenddata.a_2.a(context, eventId);
        // The same Context and the same id string go to the second callee. Nothing is copied,
        // checked or transformed between the two calls.
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * The ids in the jrzx group are split across the class. tx, fhh and tc are here at the top,
     * and nans, nvs and ml are at the end. Search the whole file before adding a jrzx id, so that
     * no literal ends up in two methods.
     */
    public static void reportRegJrzxFhh(Context context) {
        String eventId="reg_jrzx_fhh";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegJrzxTc(Context context) {
        String eventId="reg_jrzx_tc";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * The yjzq group has nine methods running from here through reportRegYjzqTc. Its segments such
     * as xh, lxr and cwhy also appear under other prefixes, but each id differs by its middle
     * segment, so those are separate events.
     */
    public static void reportRegYjzqZp(Context context) {
        String eventId="reg_yjzq_zp";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegYjzqXh(Context context) {
        String eventId="reg_yjzq_xh";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegYjzqBxh(Context context) {
        String eventId="reg_yjzq_bxh";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegYjzqGrzx(Context context) {
        String eventId="reg_yjzq_grzx";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegYjzqLxr(Context context) {
        String eventId="reg_yjzq_lxr";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegYjzqCwhy(Context context) {
        String eventId="reg_yjzq_cwhy";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegYjzqMrzl(Context context) {
        String eventId="reg_yjzq_mrzl";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * Many groups end in an fh and a tc id. Examples are reg_yjzq_fh, reg_sx_fh, reg_lt_fh,
     * reg_czzs_fh and reg_gmhy_fh. These are distinct strings, so merging them into one shared
     * method would change what is sent.
     */
    public static void reportRegYjzqFh(Context context) {
        String eventId="reg_yjzq_fh";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegYjzqTc(Context context) {
        String eventId="reg_yjzq_tc";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * The sx group holds ten ids, zj through fh, all kept together in this one block.
     */
    public static void reportRegSxZj(Context context) {
        String eventId="reg_sx_zj";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegSxHy(Context context) {
        String eventId="reg_sx_hy";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegSxDq(Context context) {
        String eventId="reg_sx_dq";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegSxXxrz(Context context) {
        String eventId="reg_sx_xxrz";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegSxNl(Context context) {
        String eventId="reg_sx_nl";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegSxSg(Context context) {
        String eventId="reg_sx_sg";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * The ids mmhcf, mmhss and mmhqx share the leading mmh characters but are three separate
     * literals. Each method sends only its own one.
     */
    public static void reportRegSxMmhcf(Context context) {
        String eventId="reg_sx_mmhcf";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegSxMmhss(Context context) {
        String eventId="reg_sx_mmhss";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegSxMmhqx(Context context) {
        String eventId="reg_sx_mmhqx";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegSxFh(Context context) {
        String eventId="reg_sx_fh";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * Only four zl ids sit here: fqlt, xh, jz and yqxc. Five more (grdt, yqzprz, yqmybw, sdlw and
     * tc) are further down, giving nine zl methods in all.
     */
    public static void reportRegZlFqlt(Context context) {
        String eventId="reg_zl_fqlt";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegZlXh(Context context) {
        String eventId="reg_zl_xh";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegZlJz(Context context) {
        String eventId="reg_zl_jz";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegZlYqxc(Context context) {
        String eventId="reg_zl_yqxc";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * reg_zc_zcan is the first of fourteen zc ids. The others are reportRegZcSjhsr further down
     * and a block of twelve starting at reportRegZcHqyzm.
     */
    public static void reportRegZcZcan(Context context) {
        String eventId="reg_zc_zcan";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * This is the general form of every other method here. It sends whatever eventId the caller
     * supplies, so a fixed method such as reportRegLtZp has the same effect as
     * reportRegisterEvent(context, "reg_lt_zp"). The method does no check on eventId. A null,
     * empty or duplicate id, or one without the reg_ prefix, is passed through unchanged. How the
     * callees then handle it depends on their own code.
     */
    public static void reportRegisterEvent(Context context,String eventId) {
        // The call order is the same as in the fixed-id methods, tenddata package first, so
        // results match whichever entry point a caller uses.
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * reg_dt_xj is placed apart from the other dt ids. Seven more (qg, bd, gz, ptzp, jhzp, zan and
     * pl) appear later, making eight dt methods.
     */
    public static void reportRegDtXj(Context context) {
        String eventId="reg_dt_xj";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * The gmhy group is the largest unbroken run, with sixteen methods from here to
     * reportRegGmhyTch. No other methods are placed between them.
     */
    public static void reportRegGmhyGjsx(Context context) {
        String eventId="reg_gmhy_gjsx";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegGmhyJhzp(Context context) {
        String eventId="reg_gmhy_jhzp";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegGmhyXkf(Context context) {
        String eventId="reg_gmhy_xkf";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegGmhyMybw(Context context) {
        String eventId="reg_gmhy_mybw";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegGmhyYhdt(Context context) {
        String eventId="reg_gmhy_yhdt";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * reg_gmhy_yjzq uses yjzq as its last segment, while the yjzq group uses it as the middle one.
     * reg_fx_yjzq and reg_xh_yjzq do the same, so a search for yjzq finds ids from four different
     * groups.
     */
    public static void reportRegGmhyYjzq(Context context) {
        String eventId="reg_gmhy_yjzq";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegGmhyXh(Context context) {
        String eventId="reg_gmhy_xh";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegGmhyDzh(Context context) {
        String eventId="reg_gmhy_dzh";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * This id ends in liaot, spelled out, not the lt segment used as a group prefix elsewhere.
     * Leave the literal as it stands, because changing it changes the event sent.
     */
    public static void reportRegGmhyLiaot(Context context) {
        String eventId="reg_gmhy_liaot";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * wdzh occurs as a last segment in three groups: reg_gmhy_wdzh, reg_czzs_wdzh and reg_wo_wdzh.
     * Each is its own event and its own method.
     */
    public static void reportRegGmhyWdzh(Context context) {
        String eventId="reg_gmhy_wdzh";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegGmhyMfbq(Context context) {
        String eventId="reg_gmhy_mfbq";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegGmhyZshy(Context context) {
        String eventId="reg_gmhy_zshy";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegGmhyFh(Context context) {
        String eventId="reg_gmhy_fh";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegGmhyTc(Context context) {
        String eventId="reg_gmhy_tc";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * cc, tc and tch are three separate ids in this group and again in czzs. Only the exact
     * literal decides which one is sent.
     */
    public static void reportRegGmhyCc(Context context) {
        String eventId="reg_gmhy_cc";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegGmhyTch(Context context) {
        String eventId="reg_gmhy_tch";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * The czzs group has nine methods, from wdzh through tch, in one contiguous block.
     */
    public static void reportRegCzzsWdzh(Context context) {
        String eventId="reg_czzs_wdzh";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * The ids ltlw, dtlw and zllw share the ending lw. That matches the lw group prefix used
     * later, but they are still czzs ids, because the middle segment is czzs.
     */
    public static void reportRegCzzsLtlw(Context context) {
        String eventId="reg_czzs_ltlw";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegCzzsDtlw(Context context) {
        String eventId="reg_czzs_dtlw";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegCzzsJz(Context context) {
        String eventId="reg_czzs_jz";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegCzzsZllw(Context context) {
        String eventId="reg_czzs_zllw";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegCzzsFh(Context context) {
        String eventId="reg_czzs_fh";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegCzzsCc(Context context) {
        String eventId="reg_czzs_cc";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegCzzsTc(Context context) {
        String eventId="reg_czzs_tc";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegCzzsTch(Context context) {
        String eventId="reg_czzs_tch";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * The second part of the zl group begins here. It continues reg_zl_ ids from the block near
     * the top of the class and has no link to them in the code other than the shared prefix.
     */
    public static void reportRegZlGrdt(Context context) {
        String eventId="reg_zl_grdt";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegZlYqzprz(Context context) {
        String eventId="reg_zl_yqzprz";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegZlYqmybw(Context context) {
        String eventId="reg_zl_yqmybw";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegZlSdlw(Context context) {
        String eventId="reg_zl_sdlw";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegZlTc(Context context) {
        String eventId="reg_zl_tc";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * The lt group has nine methods, cwhy through tc. Its cwhy and dzh segments also appear under
     * yjzq and gmhy, but those are separate ids.
     */
    public static void reportRegLtCwhy(Context context) {
        String eventId="reg_lt_cwhy";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegLtDzh(Context context) {
        String eventId="reg_lt_dzh";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegLtBq(Context context) {
        String eventId="reg_lt_bq";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegLtJh(Context context) {
        String eventId="reg_lt_jh";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegLtZp(Context context) {
        String eventId="reg_lt_zp";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegLtPz(Context context) {
        String eventId="reg_lt_pz";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegLtYy(Context context) {
        String eventId="reg_lt_yy";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegLtFh(Context context) {
        String eventId="reg_lt_fh";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegLtTc(Context context) {
        String eventId="reg_lt_tc";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * The fx group has five methods. Its ids reuse segments such as yjzq, but the fx middle
     * segment makes each one distinct.
     */
    public static void reportRegFxYjzq(Context context) {
        String eventId="reg_fx_yjzq";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegFxDtzx(Context context) {
        String eventId="reg_fx_dtzx";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegFxZtyh(Context context) {
        String eventId="reg_fx_ztyh";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegFxNnmmd(Context context) {
        String eventId="reg_fx_nnmmd";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegFxHqzs(Context context) {
        String eventId="reg_fx_hqzs";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * The rest of the dt group is here. Together with reportRegDtXj further up, the dt prefix
     * covers eight methods.
     */
    public static void reportRegDtQg(Context context) {
        String eventId="reg_dt_qg";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegDtBd(Context context) {
        String eventId="reg_dt_bd";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegDtGz(Context context) {
        String eventId="reg_dt_gz";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegDtPtzp(Context context) {
        String eventId="reg_dt_ptzp";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * reg_dt_jhzp repeats the last segment of reg_gmhy_jhzp under a different group. They are two
     * events, and each method sends only its own.
     */
    public static void reportRegDtJhzp(Context context) {
        String eventId="reg_dt_jhzp";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegDtZan(Context context) {
        String eventId="reg_dt_zan";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegDtPl(Context context) {
        String eventId="reg_dt_pl";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * reg_zc_sjhsr is a zc id placed away from the main zc block. A search for reg_zc_ across the
     * file is needed to see all of them.
     */
    public static void reportRegZcSjhsr(Context context) {
        String eventId="reg_zc_sjhsr";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * Only fh and tc of the sz group are here. Seven more sz ids (xx, wrsd, sjbd, qklt, qkhc, gzwx
     * and tcdl) come later, nine in all.
     */
    public static void reportRegSzFh(Context context) {
        String eventId="reg_sz_fh";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegSzTc(Context context) {
        String eventId="reg_sz_tc";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * The ts group holds seven ids, xj through hyzx, all in this block. reg_ts_xj and reg_dt_xj
     * differ only in the middle segment.
     */
    public static void reportRegTsXj(Context context) {
        String eventId="reg_ts_xj";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegTsTxrz(Context context) {
        String eventId="reg_ts_txrz";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegTsBjzl(Context context) {
        String eventId="reg_ts_bjzl";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegTsKqtx(Context context) {
        String eventId="reg_ts_kqtx";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegTsWszl(Context context) {
        String eventId="reg_ts_wszl";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegTsQrz(Context context) {
        String eventId="reg_ts_qrz";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegTsHyzx(Context context) {
        String eventId="reg_ts_hyzx";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * Digits in an id carry straight into the method name. For example, "reg_hd_push1" becomes
     * reportRegHdPush1 and "reg_hd_fx2" becomes reportRegHdFx2. The hd group has five methods.
     */
    public static void reportRegHdPush1(Context context) {
        String eventId="reg_hd_push1";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegHdPush2(Context context) {
        String eventId="reg_hd_push2";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegHdFx1(Context context) {
        String eventId="reg_hd_fx1";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegHdFx2(Context context) {
        String eventId="reg_hd_fx2";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegHdTc(Context context) {
        String eventId="reg_hd_tc";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * The mg group has four methods. zfh and xqfh are separate ids from the plain fh used by other
     * groups, and ztc and xqtc are separate from tc.
     */
    public static void reportRegMgZfh(Context context) {
        String eventId="reg_mg_zfh";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegMgZtc(Context context) {
        String eventId="reg_mg_ztc";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegMgXqfh(Context context) {
        String eventId="reg_mg_xqfh";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegMgXqtc(Context context) {
        String eventId="reg_mg_xqtc";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * The wo group is the largest after gmhy, with twelve contiguous methods ending at
     * reportRegWoTc.
     */
    public static void reportRegWoGrzl(Context context) {
        String eventId="reg_wo_grzl";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegWoWdzh(Context context) {
        String eventId="reg_wo_wdzh";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegWoMlzdh(Context context) {
        String eventId="reg_wo_mlzdh";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegWoLlq(Context context) {
        String eventId="reg_wo_llq";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegWoWddt(Context context) {
        String eventId="reg_wo_wddt";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegWoLxr(Context context) {
        String eventId="reg_wo_lxr";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegWoShgx(Context context) {
        String eventId="reg_wo_shgx";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegWoFkjl(Context context) {
        String eventId="reg_wo_fkjl";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * hyzx is the last segment of both reg_wo_hyzx and reg_ts_hyzx. Only the literal inside each
     * method decides which of the two is sent.
     */
    public static void reportRegWoHyzx(Context context) {
        String eventId="reg_wo_hyzx";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegWoXydj(Context context) {
        String eventId="reg_wo_xydj";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegWoSzdj(Context context) {
        String eventId="reg_wo_szdj";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegWoTc(Context context) {
        String eventId="reg_wo_tc";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * The lw group has seven methods. sc and sctx are separate ids, as are sd and sdtx, even
     * though one is the start of the other.
     */
    public static void reportRegLwSc(Context context) {
        String eventId="reg_lw_sc";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegLwSd(Context context) {
        String eventId="reg_lw_sd";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegLwSctx(Context context) {
        String eventId="reg_lw_sctx";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegLwSdtx(Context context) {
        String eventId="reg_lw_sdtx";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegLwZlzs(Context context) {
        String eventId="reg_lw_zlzs";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegLwLtzs(Context context) {
        String eventId="reg_lw_ltzs";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegLwDtzs(Context context) {
        String eventId="reg_lw_dtzs";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * This is the second block of sz ids. It continues the group whose fh and tc methods appear
     * earlier in the class.
     */
    public static void reportRegSzXx(Context context) {
        String eventId="reg_sz_xx";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegSzWrsd(Context context) {
        String eventId="reg_sz_wrsd";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegSzSjbd(Context context) {
        String eventId="reg_sz_sjbd";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegSzQklt(Context context) {
        String eventId="reg_sz_qklt";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegSzQkhc(Context context) {
        String eventId="reg_sz_qkhc";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegSzGzwx(Context context) {
        String eventId="reg_sz_gzwx";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * reg_sz_tcdl and reg_sz_tc are distinct literals. A caller wanting one must use the matching
     * method, since neither sends the other.
     */
    public static void reportRegSzTcdl(Context context) {
        String eventId="reg_sz_tcdl";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * This is the main zc block, with twelve methods from hqyzm to wc. With reportRegZcZcan and
     * reportRegZcSjhsr elsewhere, the class has fourteen zc ids.
     */
    public static void reportRegZcHqyzm(Context context) {
        String eventId="reg_zc_hqyzm";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegZcYhxy(Context context) {
        String eventId="reg_zc_yhxy";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegZcXyb(Context context) {
        String eventId="reg_zc_xyb";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegZcSjhfh(Context context) {
        String eventId="reg_zc_sjhfh";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegZcYzmcw(Context context) {
        String eventId="reg_zc_yzmcw";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegZcTx(Context context) {
        String eventId="reg_zc_tx";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegZcNc(Context context) {
        String eventId="reg_zc_nc";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegZcSr(Context context) {
        String eventId="reg_zc_sr";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * txnc, txncsr and txncsrxb each extend the one before. They are three separate literals, so a
     * text search for reg_zc_txnc finds all three methods.
     */
    public static void reportRegZcTxnc(Context context) {
        String eventId="reg_zc_txnc";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegZcTxncsr(Context context) {
        String eventId="reg_zc_txncsr";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegZcTxncsrxb(Context context) {
        String eventId="reg_zc_txncsrxb";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * reg_zc_wc is the last zc method in the class. Nothing here ties the zc ids to an order, so
     * callers decide when each is sent.
     */
    public static void reportRegZcWc(Context context) {
        String eventId="reg_zc_wc";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * The xh group has nine methods, from yjzq to tc. Like the other groups, each method forwards
     * only its own literal.
     */
    public static void reportRegXhYjzq(Context context) {
        String eventId="reg_xh_yjzq";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegXhSs(Context context) {
        String eventId="reg_xh_ss";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * Here xh is both the middle and the last segment. That makes reg_xh_xh a separate event from
     * reg_gmhy_xh, reg_yjzq_xh and reg_zl_xh.
     */
    public static void reportRegXhXh(Context context) {
        String eventId="reg_xh_xh";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegXhXx(Context context) {
        String eventId="reg_xh_xx";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegXhFx(Context context) {
        String eventId="reg_xh_fx";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegXhPhb(Context context) {
        String eventId="reg_xh_phb";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegXhYhtx(Context context) {
        String eventId="reg_xh_yhtx";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegXhWd(Context context) {
        String eventId="reg_xh_wd";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegXhTc(Context context) {
        String eventId="reg_xh_tc";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * The jrzx ids close out the class. With the three methods at the top, jrzx has six: tx, fhh,
     * tc, nans, nvs and ml.
     */
    public static void reportRegJrzxNans(Context context) {
        String eventId="reg_jrzx_nans";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    public static void reportRegJrzxNvs(Context context) {
        String eventId="reg_jrzx_nvs";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }

    /**
     * This is the last fixed-id method. Like the rest, it returns nothing and leaves no state
     * behind, so calling it more than once sends the same id again each time.
     */
    public static void reportRegJrzxMl(Context context) {
        String eventId="reg_jrzx_ml";
        com.tendcloud.tenddata.a_2.a(context, eventId);
        com.umeng.a.a_2.a(context, eventId);
    }
}

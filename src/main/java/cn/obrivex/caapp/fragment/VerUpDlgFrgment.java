/*
 * Shows an update prompt with the new version text and a digest, and on confirmation starts
 * UpdateService. The caller fills newVerStr and digestStr before showing the dialog.
 * onSaveInstanceState stores both strings and onCreateDialog reads them back, so the text survives
 * the dialog being recreated.
 */
package cn.obrivex.caapp.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.service.UpdateService;

public class VerUpDlgFrgment extends DialogFragment {

    /**
     * Public so the caller can fill it before the dialog is shown; if it is left unset, the view
     * shows an empty string.
     */
    public String newVerStr = "";
    public String digestStr = "";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Non-null only when the dialog is being recreated; the keys match those written in
        // onSaveInstanceState, so the restored values replace the field defaults.
        if (savedInstanceState != null) {
            newVerStr = savedInstanceState.getString("newVerStr");
            digestStr = savedInstanceState.getString("digestStr");
        }

        LayoutInflater lif = getActivity().getLayoutInflater();
        View view = lif.inflate(R.layout.verup_dlg, null);

        TextView newVer = (TextView) view.findViewById(R.id.ver_dlg_new);
        newVer.setText(newVerStr);

        TextView digestTv = (TextView) view.findViewById(R.id.ver_dlg_digest);
        digestTv.setText(digestStr);

        builder.setView(view)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // メッセージを表示
                        Toast.makeText(getActivity(),"新版本开始下载",Toast.LENGTH_SHORT).show();
                        Toast.makeText(getActivity(),"下载进度请查看通知栏",Toast.LENGTH_SHORT).show();
                        // 更新処理
                        Intent intent = new Intent(getActivity(), UpdateService.class);
                        // アプリ名
                        String title = "CAAppAndroid";
                        // ダウンロード
                        intent.putExtra("titleName", title);
                        getActivity().startService(intent);
                        // Closes the dialog once startService has been called; the null negative
                        // listener below also just closes it.
                        dialog.cancel();
                    }
                })
                .setNegativeButton("取消", null);

        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("newVerStr", newVerStr);
        outState.putString("digestStr", digestStr);
    }
}

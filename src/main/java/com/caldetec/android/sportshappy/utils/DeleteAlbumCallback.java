/*
 * Handles the raw text reply of an album delete. On code 1 it removes the owner's item from the
 * shared list and refreshes the adapter; on any other code, or a network failure, it toasts 删除失败.
 */
package com.caldetec.android.sportshappy.utils;

import android.app.Dialog;

import com.google.gson.Gson;
import com.caldetec.android.sportshappy.BaseActivity;
import com.caldetec.android.sportshappy.entry.Response;

class DeleteAlbumCallback implements HttpHelper.HttpStringCallback{
    final DeleteAlbumClickListener owner;

    Dialog dialog;

    DeleteAlbumCallback(DeleteAlbumClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        // This dialog cannot be cancelled by the user, so the delete runs to its reply.
        dialog = ((BaseActivity) owner.activity).showDefaultProgressDialog();
    }

    @Override
    public void onSuccess(String response) {
        // requestString hands on the text unparsed, so it is read here; list.remove drops the
        // first Map equal to the item.
        if (new Gson().fromJson(response, Response.class).getMsg().isSuccess()) {
            owner.list.remove(owner.item);
            owner.adapter.notifyDataSetChanged();
        } else {
            ToastUtils.show(owner.activity, "删除失败");
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        ToastUtils.show(owner.activity, "删除失败");
    }

    /**
     * onFinish also follows a cancel, which requestString does not pass on, so the dialog still
     * closes.
     */
    @Override
    public void onFinish() {
        dialog.dismiss();
    }
}

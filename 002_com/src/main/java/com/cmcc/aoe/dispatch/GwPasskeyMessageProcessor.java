/*
 * Handles messages on the AoiGwPasskeyGetter connection it is built with. A bye is answered, a
 * response to method 12 is treated as the passkey reply, and any other type gets a 418 response.
 * For that reply it deletes the pending PASS_KEY_REG store entry and saves the pass text through
 * AoiPushSetting when present. It then sets AOI_PASSKEY_GET_SUCC or AOI_PASSKEY_GET_FAILED on
 * AoeRuntime.stateMachine and closes the connection.
 */
package com.cmcc.aoe.dispatch;

import android.content.Context;

import com.cmcc.aoe.config.Params;
import com.cmcc.aoe.connection.AoiGwPasskeyGetter;
import com.cmcc.aoe.db.MessageStore;
import com.cmcc.aoe.ds.AoeRuntime;
import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.ds.AoiState;
import com.cmcc.aoe.util.Log;
import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.protocol.ByeMessage;
import com.synolor.gegw.aoi.protocol.Message2;
import com.synolor.gegw.aoi.protocol.ResponseMessage;
import com.synolor.gegw.aoi.protocol.StatusCode;

public class GwPasskeyMessageProcessor implements MessageProcessor {
	/**
	 * log tag
	 */
	private String tag = GwPasskeyMessageProcessor.class.getSimpleName();
	private AoiGwPasskeyGetter connection;
	
	public GwPasskeyMessageProcessor(AoiGwPasskeyGetter con) {
		connection = con;
	}

	@Override
	public Message2 process(Message2 input) {
		Message2 output = null;
		
		switch (input.getType().getI()) {
			case 8:
				sendResponse((ByeMessage) input);
				break;
				
			case 10:
				handleResponse((ResponseMessage) input);
				break;
				
			default:
				output = input.toResponse();
				((ResponseMessage) output).setStatus(StatusCode._418);
				break;
		}
		
		return output;
	}

	public void handleResponse(ResponseMessage response){
		// Only method 12 is handled; any other method is ignored.
		switch (response.getMethod().getI()) {
			case 12:
				handlePasskeyResponse(response);
				break;
			default:
				break;
		}
	}

	public void sendResponse(ByeMessage byeMsg){
		try {
			ResponseMessage byeResponse = byeMsg.toResponse();
			connection.write3(byeResponse, -1);
		} catch (AOIException e) {
			Log.showTestInfo(tag, " bye "+e.getMessage().toString());
		} finally {
			// Closes after every bye, whether or not the write failed; a failure is only logged.
			connection.close2();
		}
	}

	public void handlePasskeyResponse(ResponseMessage response){
		MessageStore.getInstance(connection.getContext()).deleteByType(Params.PASS_KEY_REG);
		// A non-200 status fails at once, without touching the stored passkey.
		if (response != null && response.getStatus() != StatusCode._200) {
			Log.showTestInfo(tag, "Passkey PASS err: "+response.getStatus().getDesc());
			AoeRuntime.stateMachine.setServiceState(AoiState.AOI_PASSKEY_GET_FAILED);
		} else {
			boolean saveSuccess = savePasskey(response, connection.getContext());
			if (saveSuccess) {
				AoeRuntime.stateMachine.setServiceState(AoiState.AOI_PASSKEY_GET_SUCC);
			} else {
				AoeRuntime.stateMachine.setServiceState(AoiState.AOI_PASSKEY_GET_FAILED);
			}
		}
		// Unlike the DNS processor, this closes the connection on every outcome, success or
		// failure.
		connection.close2();
	}
	
	private boolean savePasskey(ResponseMessage response, Context context) {
		String pass = response.getPass();
		// Any non-null pass, even an empty string, counts as saved and leads to
		// AOI_PASSKEY_GET_SUCC.
		if (pass != null) {
			AoiPushSetting.updateAoiGwPasskey(context, pass);
			return true;
		} else {
			return false;
		}

	}
}

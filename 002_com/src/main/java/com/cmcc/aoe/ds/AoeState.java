/*
 * Holds one snapshot of the AOE status: the AOI service state, the gateway socket state with its
 * disconnect reason, two enable flags, and which of the two states changed last. Setting the
 * service state or the socket state also records that category in connType, while the other
 * setters leave connType alone. Every instance accessor synchronizes on the object itself, the
 * same monitor AoeStateMachine locks around its updates, and the copy constructor gives it
 * detached snapshots to hand to observers.
 */
package com.cmcc.aoe.ds;

/**
 *AOE状态:包括AOI状态和TCP连接状态
 */
public class AoeState {
	public AoeState(AoiState serviceState,
			AoeSocketState socketState,
			AoeSocketError disconnectReason,
			boolean businessEnabled,
			boolean socketEnabled,
			ConnType connType){
		this.serviceState = serviceState;
		this.socketState = socketState;
		this.disconnectReason = disconnectReason;
		this.businessEnabled = businessEnabled;
		this.socketEnabled = socketEnabled;
		this.connType = connType;
	}

	/**
	 * Copies each field by assignment, so later setter calls on either object do not change the
	 * other.
	 */
	public AoeState(AoeState other) {
		this.serviceState = other.serviceState;
		this.socketState = other.socketState;
		this.disconnectReason = other.disconnectReason;
		this.businessEnabled = other.businessEnabled;
		this.socketEnabled = other.socketEnabled;
		this.connType = other.connType;
	}
	/**
	 * 封装状态类型
	 */
	public static enum ConnType {
		/** 从未改变，初始状态 */
		ENone,
		/** 表示前一次改变是发生在AoiState */
		EBusiness,
		/** 表示前一次改变是发生在AoeSocket状态 */
		ESocket
	}
	/** AOI的运营状态 */
	private AoiState serviceState;
	/** AOE与SP网关的连接状态 */
	private AoeSocketState socketState;
	/** 
	 * GW socket连接掉线的原因,
	 * 如果socket的状态为connected, 则不能设置原因编码
	 * 如果socket的状态为disconnected, 则需要设置原因编码之一
	 */
	private AoeSocketError disconnectReason;
	private boolean businessEnabled;
	private boolean socketEnabled;
	/** 标记上一次状态改变是发生在AOI还是在socket */
	private ConnType connType;

	public synchronized ConnType getConnType() {
		return connType;
	}

	public synchronized void setConnType(ConnType connType) {
		this.connType = connType;
	}
	public synchronized AoiState getServiceState() {
		return serviceState;
	}
	/**
	 * Marks the last change as EBusiness after storing the state; setDisconnectReason and the
	 * enable setters do not touch connType.
	 */
	public synchronized void setServiceState(AoiState serviceState) {
		this.serviceState = serviceState;
		this.setConnType(ConnType.EBusiness);
	}
	public synchronized AoeSocketState getSocketState() {
		return socketState;
	}
	public synchronized void setSocketState(AoeSocketState socketState) {
		this.socketState = socketState;
		this.setConnType(ConnType.ESocket);
	}
	public synchronized AoeSocketError getDisconnectReason() {
		return disconnectReason;
	}
	public synchronized void setDisconnectReason(AoeSocketError disconnectReason) {
		this.disconnectReason = disconnectReason;
	}
	
	public synchronized void setBusinessEnabled(boolean businessEnabled){
		this.businessEnabled = businessEnabled;
	}
	public synchronized void setSocketEnabled(boolean socketEnabled) {
		this.socketEnabled = socketEnabled;
	}
	/**
	 * Maps a service state to its numeric status code, for example AOI_DNS_REG_FAILED gives 2012.
	 * Both network states share 3001, any state without a case returns 0, and a null argument
	 * throws NullPointerException from the switch.
	 */
	public static int codeOf(AoiState state) {
		int code = 0;
		switch(state) {
		case AOE_SERVICE_RUNNED:
			code = 1000;
			break;
		case AOE_SERVICE_NOT_RUNNED:
			code = 1001;
			break;
		case AOI_PASSKEY_GETTING:
			code = 2021;
			break;
		case AOI_PASSKEY_GET_SUCC:
			code = 2020;
			break;
		case AOI_PASSKEY_GET_FAILED:
			code = 2022;
			break;
		case AOI_PASSKEY_GET_TIMEOUT:
			code = 2023;
			break;
		case AOI_DNS_REGING:
			code = 2011;
			break;
		case AOI_DNS_REG_SUCC:
			code = 2010;
			break;
		case AOI_DNS_REG_FAILED:
			code = 2012;
			break;
		case AOI_DNS_REG_TIMEOUT:
			code = 2013;
			break;
		case AOI_GW_DATA_CONNECTION_OPEN:
			code = 2030;
			break;
		case AOI_GW_REG_TIMEOUT:
			code = 2033;
			break;
		case AOI_GW_REGING:
			code = 2031;
			break;
		case NETWORK_AVAILABLE:
		case NETWORK_NOT_AVAILABLE:
			code = 3001;
			break;
		}
		return code;
	}
}

/*
 * Role data with private fields and no annotations, so Gson writes every field under its own name,
 * game_grade included, when GoSdk.submitData nests it under role.
 */
package cn.welleno.api;

/**
 * 游戏角色信息，由页面以JSON传入
 */
public class UserInfo {

	/**
	 * Set by code as well as read from JSON; GotPayOrderTask and GoSdk send it as userid.
	 */
	private String userId;
	/**
	 * Has a setter but no getter, yet it still appears in the serialised role JSON.
	 */
	private String account;
	/**
	 * The primitive ints default to 0 when their keys are absent.
	 */
	private int zoneId;
	private String zoneName;
	private String nickName;
	private int game_grade;
	private int vipLevel;
	private int balance;
	private String partyName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public int getZoneId() {
		return zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public String getNickName() {
		return nickName;
	}

	public int getGame_grade() {
		return game_grade;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public int getBalance() {
		return balance;
	}

	public String getPartyName() {
		return partyName;
	}
}

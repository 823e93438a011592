/*
 * Serializable flat record of one user: identity, contact and company strings, several int flags
 * and counters, a token, and a few nested objects and lists. Values are filled through setters and
 * read through getters with no logic between them. Int fields read back as 0 and object fields as
 * null until set, so for an int an omitted value cannot be told apart from a real 0. The nested
 * jxcInfo, regSuccessDialog and the string lists are held by reference and are not copied on set
 * or get.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 登录用户（登录、注册、个人中心、好友详情返回的用户信息）
 */
public class LoginBean extends NewPostResultBean implements Serializable {

	/**
	 * active, certified, changePrivilege, defaultRole, disable, hadCustomer, is_friend and unbind
	 * are plain ints; this class gives no meaning to particular values and checks no range.
	 */
	private int active;
	private String address;
	private String background;
	private int certified;
	private int changePrivilege;
	/**
	 * compId and company are independent strings; setting one does not update the other.
	 */
	private String compId;
	private String company;
	private String companyAddress;
	private String companyEmail;
	private String companyTel;
	private int defaultRole;
	private int disable;
	/**
	 * email, emailCompany, emailPerson and companyEmail are four separate fields; nothing here
	 * picks one as the main address or keeps them in sync.
	 */
	private String email;
	private String emailCompany;
	private String emailPerson;
	private String face;
	private int hadCustomer;
	private String inCompany;
	/**
	 * The underscore in is_friend carries into getIs_friend and setIs_friend, so under JavaBeans
	 * naming the property is is_friend, and renaming the field or accessors changes that property
	 * name.
	 */
	private int is_friend;
	/**
	 * jxcInfo holds a JxcInfoBean declared elsewhere; default serialization of this object
	 * succeeds only if whatever is stored here is itself serializable.
	 */
	private JxcInfoBean jxcInfo;
	/**
	 * lastGoods and products are lists of plain strings, while product is a single string; the
	 * three are stored independently.
	 */
	private ArrayList<String> lastGoods;
	private String linkman;
	private String mid;
	private String mobile;
	private int newFriend;
	private String occupation;
	private String officePosition;
	/**
	 * privileges and privileges_jxc are opaque strings here: this class does no parsing or
	 * splitting of them.
	 */
	private String privileges;
	private String privileges_jxc;
	private String product;
	private ArrayList<String> products;
	/**
	 * regSuccessDialog is a list of DialogInfo declared elsewhere; it stays null, not empty, until
	 * set.
	 */
	private ArrayList<DialogInfo> regSuccessDialog;
	private String remarkName;
	/**
	 * salGroupName/salGroupRId and salManName/salManRId come in name and id pairs that this class
	 * never cross-checks.
	 */
	private String salGroupName;
	private String salGroupRId;
	private String salManName;
	private String salManRId;
	private String sex;
	private String shopName;
	private String tel;
	/**
	 * token is an ordinary, non-transient field, so it is written out with everything else
	 * whenever this object is serialized.
	 */
	private String token;
	/**
	 * The four counters are ints with no bounds, so a negative value from a setter is stored
	 * unchanged: setTotalMsg(-1) makes getTotalMsg() return -1.
	 */
	private int totalMsg;
	private int totalNoSawMsg;
	private int totalNoSawOrder;
	private int totalOrder;
	private int unbind;
	private String userId;
	private String userName;
	/**
	 * userType is a String, unlike the int defaultRole, so checks on it must be string
	 * comparisons.
	 */
	private String userType;

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public int getCertified() {
		return certified;
	}

	public void setCertified(int certified) {
		this.certified = certified;
	}

	public int getChangePrivilege() {
		return changePrivilege;
	}

	public void setChangePrivilege(int changePrivilege) {
		this.changePrivilege = changePrivilege;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	public String getCompanyEmail() {
		return companyEmail;
	}

	public void setCompanyEmail(String companyEmail) {
		this.companyEmail = companyEmail;
	}

	public String getCompanyTel() {
		return companyTel;
	}

	public void setCompanyTel(String companyTel) {
		this.companyTel = companyTel;
	}

	public int getDefaultRole() {
		return defaultRole;
	}

	public void setDefaultRole(int defaultRole) {
		this.defaultRole = defaultRole;
	}

	public int getDisable() {
		return disable;
	}

	public void setDisable(int disable) {
		this.disable = disable;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmailCompany() {
		return emailCompany;
	}

	public void setEmailCompany(String emailCompany) {
		this.emailCompany = emailCompany;
	}

	public String getEmailPerson() {
		return emailPerson;
	}

	public void setEmailPerson(String emailPerson) {
		this.emailPerson = emailPerson;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public int getHadCustomer() {
		return hadCustomer;
	}

	public void setHadCustomer(int hadCustomer) {
		this.hadCustomer = hadCustomer;
	}

	public String getInCompany() {
		return inCompany;
	}

	public void setInCompany(String inCompany) {
		this.inCompany = inCompany;
	}

	public int getIs_friend() {
		return is_friend;
	}

	public void setIs_friend(int is_friend) {
		this.is_friend = is_friend;
	}

	public JxcInfoBean getJxcInfo() {
		return jxcInfo;
	}

	public void setJxcInfo(JxcInfoBean jxcInfo) {
		this.jxcInfo = jxcInfo;
	}

	public ArrayList<String> getLastGoods() {
		return lastGoods;
	}

	public void setLastGoods(ArrayList<String> lastGoods) {
		this.lastGoods = lastGoods;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getNewFriend() {
		return newFriend;
	}

	public void setNewFriend(int newFriend) {
		this.newFriend = newFriend;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getOfficePosition() {
		return officePosition;
	}

	public void setOfficePosition(String officePosition) {
		this.officePosition = officePosition;
	}

	public String getPrivileges() {
		return privileges;
	}

	public void setPrivileges(String privileges) {
		this.privileges = privileges;
	}

	public String getPrivileges_jxc() {
		return privileges_jxc;
	}

	public void setPrivileges_jxc(String privileges_jxc) {
		this.privileges_jxc = privileges_jxc;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public ArrayList<String> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<String> products) {
		this.products = products;
	}

	public ArrayList<DialogInfo> getRegSuccessDialog() {
		return regSuccessDialog;
	}

	/**
	 * Keeps the caller's list object, so adding to it later also changes what getRegSuccessDialog
	 * returns.
	 */
	public void setRegSuccessDialog(ArrayList<DialogInfo> regSuccessDialog) {
		this.regSuccessDialog = regSuccessDialog;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public String getSalGroupName() {
		return salGroupName;
	}

	public void setSalGroupName(String salGroupName) {
		this.salGroupName = salGroupName;
	}

	public String getSalGroupRId() {
		return salGroupRId;
	}

	public void setSalGroupRId(String salGroupRId) {
		this.salGroupRId = salGroupRId;
	}

	public String getSalManName() {
		return salManName;
	}

	public void setSalManName(String salManName) {
		this.salManName = salManName;
	}

	public String getSalManRId() {
		return salManRId;
	}

	public void setSalManRId(String salManRId) {
		this.salManRId = salManRId;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getTotalMsg() {
		return totalMsg;
	}

	public void setTotalMsg(int totalMsg) {
		this.totalMsg = totalMsg;
	}

	public int getTotalNoSawMsg() {
		return totalNoSawMsg;
	}

	public void setTotalNoSawMsg(int totalNoSawMsg) {
		this.totalNoSawMsg = totalNoSawMsg;
	}

	public int getTotalNoSawOrder() {
		return totalNoSawOrder;
	}

	public void setTotalNoSawOrder(int totalNoSawOrder) {
		this.totalNoSawOrder = totalNoSawOrder;
	}

	public int getTotalOrder() {
		return totalOrder;
	}

	public void setTotalOrder(int totalOrder) {
		this.totalOrder = totalOrder;
	}

	public int getUnbind() {
		return unbind;
	}

	public void setUnbind(int unbind) {
		this.unbind = unbind;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}

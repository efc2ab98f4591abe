/*
 * Base class for request actions: it holds a forward-name map, an ActionBucket and a GeneralForm,
 * checks the caller's role, validates input and hands the real work to a subclass's doExecute.
 * beforeExecute runs the beforeCheckRole hook, checkRole and validate in that order and returns a
 * forward name, "success" when both checks pass. init must be called before any method that
 * touches the bucket. Input errors collect in one shared map, errList: the configured Validation
 * fills it first, then the protected check helpers and putMessage add to it, and a non-empty map
 * means an input error. The helpers read form parameters that may be a single String or a List of
 * Strings.
 */
package org.zenvero.weber.action;

import java.util.HashMap;
import java.util.List;

import org.zenvero.commons.bean.BeanFactory;
import org.zenvero.commons.request.GeneralForm;
import org.zenvero.commons.util.DateFormatUtil;
import org.zenvero.commons.util.InputCheckUtil;
import org.zenvero.weber.mapping.MessageMappings;
import org.zenvero.weber.user.RoleException;
import org.zenvero.weber.user.User;
import org.zenvero.weber.user.UserManager;

public abstract class Action {
	/**
	 * Maps a forward name to its destination string; filled only through setForwards and read by
	 * getForward.
	 */
	private HashMap lnkForwards;
	/**
	 * Set by init and used by setForm, putRole, execute, beforeExecute and the role and validation
	 * steps, so those calls need init to have run first.
	 */
	private ActionBucket bucket;

	/**
	 * Handed together with generalForm to Validation.isValidate at the start of validate.
	 */
	private List validates;//バリデーションのリスト

	private GeneralForm generalForm = null;
	/**
	 * Error code mapped to message. validate replaces it with the map Validation returns, and
	 * putMessage adds to it afterwards, so a later entry under the same code replaces the earlier
	 * message.
	 */
	private HashMap errList = new HashMap();



	//フォワード名に対応する遷移先を返す
	public String getForward(String type) {

			// Returns null when no forward is registered under this name; setForwards must have
			// been called first.
			return (String)lnkForwards.get(type);

	}

	public void setForwards(HashMap forwards) {
		lnkForwards = forwards;
	}

	public void setGeneralForm(GeneralForm generalForm)
	{
		this.generalForm = generalForm;
	}

	public GeneralForm getGeneralForm()
	{
		return this.generalForm;
	}

	//バケットと入力フォームを設定する
	public void init(ActionBucket bucket, GeneralForm iniGeneral){
		// Stores the bucket before the form so that every later call that goes through the bucket
		// has one to use.
		this.bucket = bucket;

		setGeneralForm(iniGeneral);

	}

	public void setForm(Object bean)
	{
		// Passes the bean straight to the bucket; this class keeps no copy of it.
		bucket.setForm(bean);
	}

	//実行メソッド
	public String execute() throws Exception
	{
		// Runs the subclass's work with the bucket given to init; the role and input checks are
		// not repeated here and only run through beforeExecute.
		return doExecute(bucket);
	}

	public String beforeExecute() throws Exception
	{

		// Starts at "success" so a passed role check followed by a passed validation returns it
		// unchanged.
		String ret = "success";
		// Hook that runs before the role check, so an override can, for example, add roles through
		// putRole that checkRole will then see.
		beforeCheckRole();

		if (checkRole(bucket)) {
			//入力チェック
			ret = validate(bucket);
			if (!ret.equals("success")) {

				// On any result other than "success" the current form is handed to the bucket
				// through setRetryInputParam before the forward name is returned.
				bucket.setRetryInputParam(generalForm);
				return ret;
			}

			return ret;
		} else {
		    // checkRole in this class either returns true or throws RoleException, so this branch
		    // is reached only when an override of checkRole returns false.
		    ret =doAuthFailure(bucket);
		    return ret;
		}

	}

	public void putRole(String roleName) {
		bucket.putRole(roleName);
	}
	// checkRoleの前に実行されるメソッド。
	public void beforeCheckRole() {

	}

	//実行ロールチェック
	public boolean checkRole(ActionBucket bucket){
		boolean ret = true;

		// ロールが全く設定されていない場合は全員OK
		if(bucket.getRoles() == null || bucket.getRoles().size() == 0) {
			return true;
		}

		// The logged-in user is read from the session under this fixed key; roles are configured
		// here, so a missing user is treated as a failure.
		User user = (User)bucket.getAttributeFromSession("org_zenvero_weber_action_USER");

		if(user == null) {
			// A missing user throws rather than returning false, so doAuthFailure is not reached
			// on this path.
			throw new RoleException();
		}
		// ユーザのロールチェック
		ret = isUserCheck(bucket.getRoles(), user);
		return ret;

	}

	// 入力チェック 必要があればオーバーライドする
	public String validate(ActionBucket bucket) throws Exception{
		Validation validation = Validation.getInstance();
		// Replaces errList completely, so any message put before validate runs is discarded.
		errList = validation.isValidate(this.validates , this.generalForm);
		// Declarative errors short-circuit: doValidate is skipped and the subclass's input-failure
		// forward is returned.
		if(this.isInputError()){
			bucket.setAttribute("input_error",errList);
			 return doInputFailure(bucket);
		}

		// doValidate may record more errors through putMessage or the check helpers; they are seen
		// through isInputError below.
		String ret = doValidate(bucket);
		// Example: doValidate calls checkDigit("age","E01") on "12a" and returns "success";
		// errList now holds E01, so this test fails and so does the next, the error map is stored
		// under "input_error", and since ret is "success" doInputFailure supplies "input_error".
		if(!isInputError() && ret.equals("success")){
			return "success";
		}else if(!isInputError()){
			return ret;
		}
		else{
			bucket.setAttribute("input_error",errList);
			// When errors exist, a non-empty forward other than "success" returned by doValidate
			// wins over doInputFailure.
			if(ret != null && ret.length() > 0 && !ret.equals("success")){
				return ret;
			}
			return doInputFailure(bucket);
		}

	}

	// 実処理の抽象メソッド
	public abstract String doExecute(ActionBucket bucket) throws Exception;

	// 入力チェック処理　オーバーライドする場合
	protected String doValidate() throws Exception{
		// Default adds no errors, so with no declared validation failures validate returns
		// "success".
		return "success";
	}

	protected String doValidate(ActionBucket bucket)throws Exception{

		// Default ignores the bucket and calls the no-argument form, so a subclass may override
		// either one.
		return doValidate();
	}

	//認証失敗時メソッド　オーバーライドする場合
	protected String doAuthFailure(ActionBucket bucket){
		// Forward name returned from beforeExecute when an overridden checkRole returns false.
		return "org.zenvero.weber.action.ROLE_FAIL";
	}
	protected String doInputFailure(ActionBucket bucket){

		// Same string as the request attribute key that validate sets, returned as the forward
		// name.
		return "input_error";
	}

	//ユーザーのロールチェック
	// @param roles
	// @param user
	public boolean isUserCheck(HashMap roles,User user){
		boolean ret = false;
		BeanFactory factory = BeanFactory.getInstance();
		// The looked-up UserManager is not used in the rest of this method.
		UserManager manager = (UserManager)factory.createInstance("UserManager");

			// Only the user's single role name is matched; roles is used as a set keyed by role
			// name.
			String loginRoleName = user.getRole().getName();
			// A role missing from the map throws instead of returning false, so the result is
			// always true when the method returns.
			if(roles.get(loginRoleName) == null){
				throw new RoleException();
			}
			ret = true;

		return ret;
	}

	protected void putMessage(Object key, Object msg) {

		// Keyed by code, so repeated calls with the same code keep one entry holding the last
		// message.
		errList.put(key, msg);

	}

	protected void putMessage(Object key) {

		MessageMappings messages = MessageMappings.getInstance();

		// The text comes from MessageMappings under the same key that is used as the error code in
		// errList.
		String message = (String)messages.get(key);

		putMessage(key, message);

	}

	public boolean isInputError() {
		boolean ret = false;

		// Any entry, from Validation or from putMessage, counts as an error whatever its message
		// value.
		if (errList.size() > 0) {
			ret = true;
		}

		return ret;
	}

	protected boolean isInt(String paramName) {
		boolean ret = true;
		try {
			// A null or List parameter is not a String and returns false before any parsing.
			Object value = getParameter(paramName);
			if (!(value instanceof String)) {
				return false;
			}
			String paramValue = (String)value;
			// The parsed value is thrown away; only a NumberFormatException matters, e.g. "12a" or
			// "3000000000" gives false.
			Integer.parseInt(paramValue);
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	protected boolean isLong(String paramName) {
		boolean ret = true;
		try {
			Object value = getParameter(paramName);
			if (!(value instanceof String)) {
				return false;
			}
			String paramValue = (String)value;

			// Accepts the whole long range, so "3000000000" passes here though it fails isInt.
			Long.parseLong(paramValue);
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	protected boolean isDouble(String paramName) {
		boolean ret = true;
		try {
			Object value = getParameter(paramName);
			if (!(value instanceof String)) {
				return false;
			}
			String paramValue = (String)value;

			// Parsing follows Double.parseDouble, so "1e3" and "NaN" both pass.
			Double.parseDouble(paramValue);
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	protected boolean isFloat(String paramName) {
		boolean ret = true;
		try {
			Object value = getParameter(paramName);
			if (!(value instanceof String)) {
				return false;
			}
			String paramValue = (String)value;
			// Parsing follows Float.parseFloat; a value too large for float gives infinity rather
			// than an exception, so it still passes.
			Float.parseFloat(paramValue);
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	protected boolean isShort(String paramName) {
		boolean ret = true;
		try {
			Object value = getParameter(paramName);
			if (!(value instanceof String)) {
				return false;
			}
			String paramValue = (String)value;
			// Range is -32768 to 32767, so "40000" fails here though it passes isInt.
			Short.parseShort(paramValue);
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	protected boolean isNotNull(String paramName) {
		boolean ret = true;
		try {
			Object value = getParameter(paramName);
			if (!(value instanceof String)) {
				return false;
			}
			String paramValue = (String)value;
			// An empty string fails; a string of spaces passes, since only the length is tested.
			// This variant records no error message.
			if(paramValue == null || paramValue.toString().length() == 0) { ret = false; }
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	protected Object getParameter(String paramName) {
		// The value may be a String, a List of Strings, null or any other type the form holds.
		Object obj = generalForm.getParameter(paramName);
		return obj;
	}

	protected String getString(String paramName) {
		Object obj = generalForm.getParameter(paramName);
		if(obj !=null){
			// Returns null for an absent parameter instead of throwing.
			return obj.toString();
		}
		return null;
	}

	protected int getInt(String paramName) {
		Object obj = generalForm.getParameter(paramName);

		// An absent parameter throws NullPointerException and a non-numeric one throws
		// NumberFormatException; these typed getters assume the value was already checked, e.g.
		// with isInt.
		return Integer.parseInt(obj.toString());
	}

	protected long getLong(String paramName) {
		Object obj = generalForm.getParameter(paramName);

		return Long.parseLong(obj.toString());
	}

	protected short getShort(String paramName) {
		Object obj = generalForm.getParameter(paramName);

		return Short.parseShort(obj.toString());
	}

	protected byte getByte(String paramName) {
		Object obj = generalForm.getParameter(paramName);

		return Byte.parseByte(obj.toString());
	}

	protected boolean getBoolean(String paramName) {
		Object obj = generalForm.getParameter(paramName);

		// Gives true only for "true" in any case; any other text, including "yes" or "1", gives
		// false without an error.
		return Boolean.parseBoolean(obj.toString());
	}

	protected double getDouble(String paramName) {
		Object obj = generalForm.getParameter(paramName);

		return Double.parseDouble(obj.toString());
	}

	protected float getFloat(String paramName) {
		Object obj = generalForm.getParameter(paramName);

		return Float.parseFloat(obj.toString());

	}


	public List getValidates() {
		return validates;
	}

	public void setValidates(List validates) {
		this.validates = validates;
	}




	//文字列型の項目が空である場合にエラーとする
	//パラメータとしてチェック対象、エラーコードを受け取る。
	protected boolean isNotNull(String paramName,String errCode) {

		boolean ret = true;
		Object value = getParameter(paramName);
		// A List is checked element by element; an empty List returns true and records nothing.
		if(value instanceof List ){
			List values = (List)value;
			int size = values.size();
			for(int i = 0;i < size;i++){
				String oneValue = (String)values.get(i);
				 // Once one element fails, ret stays false, so every later element also calls
				 // putMessage, though the map keeps only one entry for the code.
				 ret &= InputCheckUtil.isNotNull(oneValue);
					if(!ret){putMessage(errCode);}
			}
			return ret;
		}else if(!(value instanceof String)) {
			return false;
		}
		String paramValue = (String)value;
		// A single String gets the same test as each List element, and a failure adds the message
		// looked up for errCode.
		ret = InputCheckUtil.isNotNull(paramValue);
		if(!ret){
			putMessage(errCode);
		}

		return ret;
	}

	//文字列型の項目が空である場合にエラーとする
	//パラメータとしてチェック対象、エラーコード、エラーメッセージを受け取る。
	protected boolean isNotNull(String paramName,String errCode,String errMsg) {

		boolean ret = true;
		Object value = getParameter(paramName);
		if(value instanceof List ){
			List values = (List)value;
			int size = values.size();
			for(int i = 0;i < size;i++){
				String oneValue = (String)values.get(i);
				 ret &= InputCheckUtil.isNotNull(oneValue);
					// Same loop as the two-argument form, but the caller supplies the message
					// instead of a MessageMappings lookup.
					if(!ret){putMessage(errCode, errMsg);}
			}

			return ret;
		} else if(!(value instanceof String)) {
			return false;
		}
		String paramValue = (String)value;
		ret = InputCheckUtil.isNotNull(paramValue);
		if(!ret){
			putMessage(errCode, errMsg);
		}

		return ret;
	}

	//パラメータとしてチェック対象、エラーコードを受け取る。
	protected boolean checkFullSize(String paramName,String errCode) {

		boolean ret = true;
		Object value = getParameter(paramName);

		if(value instanceof List ){
			List values = (List)value;
			int size = values.size();
			for(int i = 0;i < size;i++){
				String oneValue = (String)values.get(i);
				 // Each element is cast to String, so a List holding another type throws
				 // ClassCastException instead of returning false.
				 ret &= InputCheckUtil.checkFullSize(oneValue);
					if(!ret){putMessage(errCode);}
			}
			return ret;
		}else if(!(value instanceof String)) {
			return false;
		}
		String paramValue = (String)value;
		ret = InputCheckUtil.checkFullSize(paramValue);
		if(!ret){
			putMessage(errCode);
		}

		return ret;

	}

	//パラメータとしてチェック対象、エラーコード、エラーメッセージを受け取る。
	protected boolean checkFullSize(String paramName,String errCode,String errMsg) {

		boolean ret = true;
		Object value = getParameter(paramName);
		if(value instanceof List ){
			List values = (List)value;
			int size = values.size();
			for(int i = 0;i < size;i++){
				String oneValue = (String)values.get(i);
				 ret &= InputCheckUtil.checkFullSize(oneValue);
					if(!ret){putMessage(errCode, errMsg);}
			}

			return ret;
		} else if(!(value instanceof String)) {
			return false;
		}
		String paramValue = (String)value;
		ret = InputCheckUtil.checkFullSize(paramValue);
		if(!ret){
			putMessage(errCode, errMsg);
		}

		return ret;

	}

	//パラメータとしてチェック対象、エラーコードを受け取る。
	protected boolean checkHalfSize(String paramName,String errCode) {

		boolean ret = true;
		Object value = getParameter(paramName);
		if(value instanceof List ){
			List values = (List)value;
			int size = values.size();
			for(int i = 0;i < size;i++){
				String oneValue = (String)values.get(i);
				 // ret only goes from true to false, so the result is the AND of every element's
				 // test.
				 ret &= InputCheckUtil.checkHalfSize(oneValue);
					if(!ret){putMessage(errCode);}
			}

			return ret;
		}else if(!(value instanceof String)) {
			return false;
		}
		String paramValue = (String)value;
		ret = InputCheckUtil.checkHalfSize(paramValue);
		if(!ret){
			putMessage(errCode);
		}

		return ret;

	}

	//パラメータとしてチェック対象、エラーコード、エラーメッセージを受け取る。
	protected boolean checkHalfSize(String paramName,String errCode,String errMsg) {

		boolean ret = true;
		Object value = getParameter(paramName);
		if(value instanceof List ){
			List values = (List)value;
			int size = values.size();
			for(int i = 0;i < size;i++){
				String oneValue = (String)values.get(i);
				 ret &= InputCheckUtil.checkHalfSize(oneValue);
					if(!ret){putMessage(errCode, errMsg);}
			}

			return ret;
		} else if(!(value instanceof String)) {
			return false;
		}
		String paramValue = (String)value;
		ret = InputCheckUtil.checkHalfSize(paramValue);
		if(!ret){
			putMessage(errCode, errMsg);
		}

		return ret;

	}

	//パラメータとしてチェック対象、エラーコードを受け取る。
	protected boolean checkDigit(String paramName,String errCode) {

		boolean ret = true;
		Object value = getParameter(paramName);

		if(value instanceof List ){
			List values = (List)value;
			int size = values.size();
			for(int i = 0;i < size;i++){
				String oneValue = (String)values.get(i);
				 // Example: a List ["12", "ab", "34"] gives true, false, false; putMessage runs
				 // for the second and third elements and the method returns false.
				 ret &= InputCheckUtil.checkDigit(oneValue);
					if(!ret){putMessage(errCode);}
			}

			return ret;
		}else if(!(value instanceof String)) {
			return false;
		}
		String paramValue = (String)value;
		ret = InputCheckUtil.checkDigit(paramValue);
		if(!ret){
			putMessage(errCode);
		}

		return ret;

	}

	//パラメータとしてチェック対象、エラーコード、エラーメッセージを受け取る。
	protected boolean checkDigit(String paramName,String errCode,String errMsg) {

		boolean ret = true;
		Object value = getParameter(paramName);

		if(value instanceof List ){
			List values = (List)value;
			int size = values.size();
			for(int i = 0;i < size;i++){
				String oneValue = (String)values.get(i);
				 ret &= InputCheckUtil.checkDigit(oneValue);
					if(!ret){
						putMessage(errCode, errMsg);
						}
			}

			return ret;
		} else if(!(value instanceof String)) {
			return false;
		}
		String paramValue = (String)value;
		ret = InputCheckUtil.checkDigit(paramValue);
		if(!ret){
			putMessage(errCode, errMsg);
		}

		return ret;

	}

	//パラメータとしてチェック対象、エラーコードを受け取る。
	protected boolean checkAlphabet(String paramName,String errCode) {

		boolean ret = true;
		Object value = getParameter(paramName);
		if(value instanceof List ){
			List values = (List)value;
			int size = values.size();
			for(int i = 0;i < size;i++){
				String oneValue = (String)values.get(i);
				 // As in the other helpers, a true result records nothing, so several checks can
				 // run on one field and only failing ones add messages.
				 ret &= InputCheckUtil.checkAlphabet(oneValue);
					if(!ret){putMessage(errCode);}
			}

			return ret;
		}else if(!(value instanceof String)) {
			return false;
		}
		String paramValue = (String)value;
		ret = InputCheckUtil.checkAlphabet(paramValue);
		if(!ret){
			putMessage(errCode);
		}

		return ret;

	}

	//パラメータとしてチェック対象、エラーコード、エラーメッセージを受け取る。
	protected boolean checkAlphabet(String paramName,String errCode,String errMsg) {

		boolean ret = true;
		Object value = getParameter(paramName);
		if(value instanceof List ){
			List values = (List)value;
			int size = values.size();
			for(int i = 0;i < size;i++){
				String oneValue = (String)values.get(i);
				 ret &= InputCheckUtil.checkAlphabet(oneValue);
					if(!ret){putMessage(errCode, errMsg);}
			}

			return ret;
		} else if(!(value instanceof String)) {
			return false;
		}
		String paramValue = (String)value;
		ret = InputCheckUtil.checkAlphabet(paramValue);
		if(!ret){
			putMessage(errCode, errMsg);
		}

		return ret;

	}


	//パラメータとしてチェック対象、エラーコードを受け取る。
	protected boolean checkSmallAlphabet(String paramName,String errCode) {

		boolean ret = true;
		Object value = getParameter(paramName);
		if(value instanceof List ){
			List values = (List)value;
			int size = values.size();
			for(int i = 0;i < size;i++){
				String oneValue = (String)values.get(i);
				 // Same List, String and other-type handling as checkAlphabet, with
				 // InputCheckUtil.checkSmallAlphabet as the test.
				 ret &= InputCheckUtil.checkSmallAlphabet(oneValue);
					if(!ret){putMessage(errCode);}
			}

			return ret;
		}else if(!(value instanceof String)) {
			return false;
		}
		String paramValue = (String)value;
		ret = InputCheckUtil.checkSmallAlphabet(paramValue);
		if(!ret){
			putMessage(errCode);
		}

		return ret;

	}

	//パラメータとしてチェック対象、エラーコード、エラーメッセージを受け取る。
	protected boolean checkSmallAlphabet(String paramName,String errCode,String errMsg) {

		boolean ret = true;
		Object value = getParameter(paramName);
		if(value instanceof List ){
			List values = (List)value;
			int size = values.size();
			for(int i = 0;i < size;i++){
				String oneValue = (String)values.get(i);
				 ret &= InputCheckUtil.checkSmallAlphabet(oneValue);
					if(!ret){putMessage(errCode, errMsg);}
			}
			return ret;
		}else if(!(value instanceof String)) {
			return false;
		}
		String paramValue = (String)value;
		ret = InputCheckUtil.checkSmallAlphabet(paramValue);
		if(!ret){
			putMessage(errCode, errMsg);
		}

		return ret;

	}

	//パラメータとしてチェック対象、エラーコードを受け取る。
	protected boolean checkDigitAlphabet(String paramName,String errCode) {

		boolean ret = true;
		Object value = getParameter(paramName);
		if(value instanceof List ){
			List values = (List)value;
			int size = values.size();
			for(int i = 0;i < size;i++){
				String oneValue = (String)values.get(i);
				 // Same List, String and other-type handling, with
				 // InputCheckUtil.checkDigitAlphabet as the test.
				 ret &= InputCheckUtil.checkDigitAlphabet(oneValue);
					if(!ret){putMessage(errCode);}
			}
			return ret;
		}else if(!(value instanceof String)) {
			return false;
		}
		String paramValue = (String)value;
		ret = InputCheckUtil.checkDigitAlphabet(paramValue);
		if(!ret){
			putMessage(errCode);
		}

		return ret;

	}

	//パラメータとしてチェック対象、エラーコード、エラーメッセージを受け取る。
	protected boolean checkDigitAlphabet(String paramName,String errCode,String errMsg) {

		boolean ret = true;
		Object value = getParameter(paramName);
		if(value instanceof List ){
			List values = (List)value;
			int size = values.size();
			for(int i = 0;i < size;i++){
				String oneValue = (String)values.get(i);
				 ret &= InputCheckUtil.checkDigitAlphabet(oneValue);
					if(!ret){
						putMessage(errCode, errMsg);
						}
			}
			return ret;
		}else if(!(value instanceof String)) {
			return false;
		}
		String paramValue = (String)value;
		ret = InputCheckUtil.checkDigitAlphabet(paramValue);
		if(!ret){
			putMessage(errCode, errMsg);
		}

		return ret;

	}

	//パラメータとしてチェック対象、エラーコードを受け取る。
	protected boolean checkHankakuKana(String paramName,String errCode) {

		boolean ret = true;
		Object value = getParameter(paramName);
		if(value instanceof List ){
			List values = (List)value;
			int size = values.size();
			for(int i = 0;i < size;i++){
				String oneValue = (String)values.get(i);
				 // Same List, String and other-type handling, with InputCheckUtil.checkHankakuKana
				 // as the test.
				 ret &= InputCheckUtil.checkHankakuKana(oneValue);
					if(!ret){putMessage(errCode);}
			}

			return ret;
		}else if(!(value instanceof String)) {
			return false;
		}
		String paramValue = (String)value;
		ret = InputCheckUtil.checkHankakuKana(paramValue);
		if(!ret){
			putMessage(errCode);
		}

		return ret;

	}

	//パラメータとしてチェック対象、エラーコード、エラーメッセージを受け取る。
	protected boolean checkHankakuKana(String paramName,String errCode,String errMsg) {

		boolean ret = true;
		Object value = getParameter(paramName);
		if(value instanceof List ){
			List values = (List)value;
			int size = values.size();
			for(int i = 0;i < size;i++){
				String oneValue = (String)values.get(i);
				 ret &= InputCheckUtil.checkHankakuKana(oneValue);
					if(!ret){putMessage(errCode, errMsg);}
			}

			return ret;
		}else if(!(value instanceof String)) {
			return false;
		}
		String paramValue = (String)value;
		ret = InputCheckUtil.checkHankakuKana(paramValue);
		if(!ret){
			putMessage(errCode, errMsg);
		}

		return ret;

	}

	//パラメータとして最小値と最大値を受け取りチェックを行う。
	protected boolean checkStrLength(String paramName, int min, int max,String errCode) {

		boolean ret = true;
		Object value = getParameter(paramName);
		if(value instanceof List ){
			List values = (List)value;
			int size = values.size();
			for(int i = 0;i < size;i++){
				String oneValue = (String)values.get(i);
				 // min and max are passed through unchanged; their meaning and whether the bounds
				 // count as inside are set by InputCheckUtil.checkStrLength.
				 ret &= InputCheckUtil.checkStrLength(oneValue,min,max);
					if(!ret){putMessage(errCode);}
			}

			return ret;
		}else if(!(value instanceof String)) {
			return false;
		}
		String paramValue = (String)value;
		ret = InputCheckUtil.checkStrLength(paramValue,min,max);
		if(!ret){
			putMessage(errCode);
		}

		return ret;

	}

	//パラメータとして最小値と最大値、エラーコード、エラーメッセージを受け取る。
	protected boolean checkStrLength(String paramName, int min, int max,String errCode,String errMsg) {

		boolean ret = true;
		Object value = getParameter(paramName);
		if(value instanceof List ){
			List values = (List)value;
			int size = values.size();
			for(int i = 0;i < size;i++){
				String oneValue = (String)values.get(i);
				 ret &= InputCheckUtil.checkStrLength(oneValue,min,max);
					if(!ret){putMessage(errCode,errMsg);}
			}

			return ret;
		}else if(!(value instanceof String)) {
			return false;
		}
		String paramValue = (String)value;
		ret = InputCheckUtil.checkStrLength(paramValue,min,max);
		if(!ret){
			putMessage(errCode,errMsg);
		}

		return ret;

	}

	//パラメータとして最小値と最大値を受け取りチェックを行う。
	protected boolean checkDigitLength(String paramName, int min, int max,String errCode) {

		boolean ret = true;
		Object value = getParameter(paramName);
		if(value instanceof List ){
			List values = (List)value;
			int size = values.size();
			for(int i = 0;i < size;i++){
				String oneValue = (String)values.get(i);
				 // Same List, String and other-type handling as checkStrLength, with
				 // InputCheckUtil.checkDigitLength as the test.
				 ret &= InputCheckUtil.checkDigitLength(oneValue,min,max);
					if(!ret){putMessage(errCode);}
			}

			return ret;
		} else if(!(value instanceof String)) {
			return false;
		}
		String paramValue = (String)value;
		ret = InputCheckUtil.checkDigitLength(paramValue,min,max);
		if(!ret){
			putMessage(errCode);
		}

		return ret;

	}

	//パラメータとして最小値と最大値、エラーコード、エラーメッセージを受け取る。
	protected boolean checkDigitLength(String paramName, int min, int max,String errCode,String errMsg) {

		boolean ret = true;
		Object value = getParameter(paramName);
		if(value instanceof List ){
			List values = (List)value;
			int size = values.size();
			for(int i = 0;i < size;i++){
				String oneValue = (String)values.get(i);
				 ret &= InputCheckUtil.checkDigitLength(oneValue,min,max);
					if(!ret){putMessage(errCode,errMsg);}
			}

			return ret;
		} else if(!(value instanceof String)) {
			return false;
		}
		String paramValue = (String)value;
		ret = InputCheckUtil.checkDigitLength(paramValue,min,max);
		if(!ret){
			putMessage(errCode,errMsg);
		}

		return ret;

	}

	//日付形式の文字列かをチェックする。リストの場合は先頭の値のみ判定する。
	//パラメータとしてチェック対象、エラーコードを受け取る。
	protected boolean isDateString(String paramName,String errCode) {

		boolean ret = true;
		Object value = getParameter(paramName);
		if(value instanceof List ){
			List values = (List)value;
			int size = values.size();
			for(int i = 0;i < size;i++){
				String oneValue = (String)values.get(i);
				 // A null format means no known date format matched the value.
				 String oneFmt = DateFormatUtil.searchDateFormat(oneValue);
					if(oneFmt == null){
						putMessage(errCode);
						// Both branches return, so the loop finishes after its first pass; only an
						// empty List reaches the return true below.
						return false;
						}
					else {
						return true;
						}
			}

			return ret;
		}else if(!(value instanceof String)) {
			return false;
		}
		String paramValue = (String)value;
		// A single String is accepted when searchDateFormat finds any format for it; the found
		// format itself is not used.
		String fmt = DateFormatUtil.searchDateFormat(paramValue);
		if( fmt == null){
			putMessage(errCode);
			return false;
		}
		else
		{
			return true;
		}


	}

	//日付形式の文字列かをチェックする。リストの場合は先頭の値のみ判定する。
	//パラメータとしてチェック対象、エラーコード、エラーメッセージを受け取る。
	protected boolean isDateString(String paramName,String errCode,String errMsg) {

		boolean ret = true;
		Object value = getParameter(paramName);
		if(value instanceof List ){
			List values = (List)value;
			int size = values.size();
			for(int i = 0;i < size;i++){
				String oneValue = (String)values.get(i);
				 String oneFmt = DateFormatUtil.searchDateFormat(oneValue);
					if(oneFmt == null){
						// The caller supplies the message text here instead of a MessageMappings
						// lookup.
						putMessage(errCode,errMsg);
						return false;
						}
					else {
						return true;
						}
			}

			return ret;
		} else if(!(value instanceof String)) {
			return false;
		}
		String paramValue = (String)value;
		// Same single-String test as the two-argument form, with the caller's message recorded on
		// failure.
		String fmt = DateFormatUtil.searchDateFormat(paramValue);
		if( fmt == null){
			putMessage(errCode,errMsg);
			return false;
		}
		else
		{
			return true;
		}


	}
}

/*
 * Command-line tool that adds, deletes or lists users through RoleDbManager and UserDao instead of
 * a file. argv[1] is a path that configures BeanFactory, from which a ConnectionManager is created
 * and initialised before a transaction is begun. Every mode then runs inside try/finally, so the
 * transaction is returned and the manager destroyed even when an exception is thrown. The role
 * name comes from argv[2] and the user name from argv[3]. Commits happen inside createUser and
 * deleteUser, not in main.
 */
package org.zenvero.weber.user;

import java.util.List;

import org.zenvero.commons.bean.BeanFactory;
import org.zenvero.commons.connection.ConnectionManager;
import org.zenvero.commons.connection.TransactionUtil;
import org.zenvero.commons.util.DataInUtil;

/**
 * DBを使ってユーザーを作成するユーティリティモジュール
 */
public class CreateUserForDb {
	/** 上書きモード */
	static final String OPTION_UP  = "-u";
	/** 新規作成モード */
	static final String OPTION_NEW = "-c";
	/** 削除モード */
	static final String OPTION_DEL = "-d";
	/** リスト表示モード */
	static final String OPTION_LIST = "-l";
	
	/**
	 * モジュールのmainメソッド
	 * 
	 * @param argv コマンドライン引数
	 */
	public static void main(String[] argv) throws Exception{
		
		boolean append = true;
		String user = ""; 
		String role = ""; 
		String path = "";		// 定義ファイルパス
		
		// パラメータ数のチェック
		if(argv.length < 3){
			// ヘルプ
			showParamError();
			return;
		}
		
		// パラメータの設定
		// 上書きモードの設定
		if(argv[0].equals(OPTION_NEW)){
			append = false;
		}
		
		// ファイル名の設定
		path = argv[1];
		
		
		// BeanFactoryの初期化
		BeanFactory factory = BeanFactory.getInstance();
		// The factory is loaded from the path before createInstance resolves "ConnectionManager".
		// The three-argument check above applies to every mode, so -l also needs a third argument
		// even though it reads none.
		factory.create(path);
		
		// コネクションマネージャの実体化
		ConnectionManager conMgr = (ConnectionManager)factory.createInstance("ConnectionManager");
		// The transaction is begun only after init, and the finally block below undoes both in
		// reverse order.
		conMgr.init();
		TransactionUtil.beginTransaction();
		
		try {
			if(argv[0].equals(OPTION_NEW) || argv[0].equals(OPTION_UP)){
				// With fewer than four arguments the usage text is printed and control still falls
				// through to the finally block.
				if(argv.length < 4){
					showParamError();
				}else{
					role = argv[2];
					user = argv[3];
					// ユーザーを作成する
					createUser(role,user,append);
				}
			}else if(argv[0].equals(OPTION_DEL)){
				if(argv.length < 4){
					showParamError();
				}else{
					role = argv[2];
					user = argv[3];
					// ユーザーを削除する
					deleteUser(role,user);
				}
			}else if(argv[0].equals(OPTION_LIST)){
				// ユーザーの一覧を表示する
				showUserList(path);
			}else{
				// ヘルプ
				showParamError();		
				// The finally below still releases the connection manager for an unknown mode.
				return;
			}
		} finally {
			// コネクションマネージャの開放
			TransactionUtil.returnTransaction();
			conMgr.destroy();
		}
		
	}
	/**
	 * ユーザーを作成する
	 * 
	 * @param roleName  ロール名
	 * @param userName  ユーザー名
	 * @param append 追加フラグ(falseの場合は新規作成)
	 * @throws Exception
	 */
	public static void createUser(String roleName,String userName,boolean append) throws Exception{
		
		// 確認のため2回入力させる
		String pwd = DataInUtil.askString("パスワードを入力してください");
		if(!DataInUtil.askString("再度入力してください").equals(pwd)){
			System.out.println("パスワードが違います");
			return;
		}

		RoleDbManager roleDbManager = RoleDbManager.getInstance();
		// Commit happens only when add returns true; a false result prints the already-exists
		// message and leaves the transaction uncommitted for the finally block to return.
		if(roleDbManager.add(roleName,userName,pwd)){
			// コミットする
			TransactionUtil.commitTransaction();
			System.out.println("ユーザを1件追加しました");
		}else{
			System.out.println("このユーザは既に存在します");
		}
	}

	/**
	 * ユーザーを削除する
	 * @param roleName  ロール名
	 * @param userName  ユーザー名
	 * @throws Exception
	 */
	public static void deleteUser(String roleName,String userName) throws Exception{
		boolean ret = DataInUtil.askBoolean(new StringBuffer("[")
			.append(userName)
			.append("] を削除していいですか？[y/n]").toString(),"y");
		if(!ret){
			System.out.println("操作を中止しました");
			return;
		}
		
		RoleDbManager roleDbManager = RoleDbManager.getInstance();
		// delete returns nothing, so the success message below is printed whenever no exception is
		// raised.
		roleDbManager.delete(roleName,userName);
		
		// コミットする
		TransactionUtil.commitTransaction();
			
		System.out.println("ユーザを1件削除しました");
	}
	
	/**
	 * ユーザーの一覧を表示する
	 * 
	 * @param path  定義ファイルパス
	 * @throws Exception
	 */
	public static void showUserList(String path) throws Exception{
		// The listing comes from UserDao.getAllData, printing each User's name in list order.
		UserDao dao = new UserDao();
		List userList = dao.getAllData();
		System.out.println("[ユーザ一覧]");
		for(int i =0;i<userList.size();i++){
			User user = (User)userList.get(i);
			System.out.println(user.getName());
		}
	}
	
	
	/**
	 * コマンドパラメータエラーのメッセージを出力する
	 */
	public static void showParamError(){
		System.out.println("コマンドパラメータが違います");
		System.out.println("");
		System.out.println("【コマンドの書式");
		System.out.println("");
		System.out.println(" java org.zenvero.weber.tool.CreateUser |[-u][-c][-d][-l]| [PATH] [USER]");
		System.out.println("");
		System.out.println(" 【パラメータの解説");
		System.out.println("");
		System.out.println("  PATH ： 権限情報ファイルの出力先を指定します(必須)");
		System.out.println("  -u   ： 権限情報ファイルにユーザを追加します");
		System.out.println("  -c   ： 権限情報ファイルにユーザを新規に作成します");
		System.out.println("          既存ファイルが存在するばあは上書きされます");
		System.out.println("          (引数を指定しない場合は追加されます)");
		System.out.println("  -d   ： 指定されたユーザを削除します");
		System.out.println("  -l   ： 権限情報ファイルに登録されているユーザの一覧を表示します");
		System.out.println("  USER ： ユーザ名を指定します(必須)");
		System.out.println("");
	}
	
}

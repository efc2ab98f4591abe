/*
 * Command-line tool that adds, deletes or lists users in a file. The mode flag is in argv[0], the
 * file path in argv[1] and, for every mode but -l, the user name in argv[2]. main only checks the
 * arguments and dispatches, and each mode builds its own HexPropertyFile on the path, so nothing
 * is shared between calls. -c and -u both go through createUser and differ only in the append flag
 * handed to writeHex, which is false for -c. Deletion asks for y/n confirmation first, and listing
 * prints the file object's toString.
 */
package org.zenvero.weber.user;

import org.zenvero.commons.file.HexPropertyFile;
import org.zenvero.commons.util.AngouUtil;
import org.zenvero.commons.util.DataInUtil;

/**
 * ユーザーを作成するユーティリティモジュール
 */
public class CreateUser {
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
		
		// Stays true for every mode except -c, so -u appends to the existing file.
		boolean append = true;
		String user = ""; 
		String path = "";		// ユーザーファイルパス
		
		// パラメータ数のチェック
		if(argv.length < 2){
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
		
		// -l needs only the path, so the two-argument check above is enough for it, while create,
		// update and delete each demand a third argument here.
		if(argv[0].equals(OPTION_NEW) || argv[0].equals(OPTION_UP)){
			if(argv.length < 3){
				showParamError();
				return;
			}
			user = argv[2];
			// ユーザーを作成する
			createUser(path,user,append);
		}else if(argv[0].equals(OPTION_DEL)){
			if(argv.length < 3){
				showParamError();
				return;
			}
			user = argv[2];
			// ユーザーを削除する
			deleteUser(path,user);
		}else if(argv[0].equals(OPTION_LIST)){
			// ユーザーの一覧を表示する
			showUserList(path);
		}else{
			// ヘルプ
			showParamError();		
			return;
		}
	}
	/**
	 * ユーザーを作成する
	 * 
	 * @param path  定義ファイルパス
	 * @param user  ユーザー名
	 * @param append 追加フラグ(falseの場合は新規作成)
	 * @throws Exception
	 */
	public static void createUser(String path,String user,boolean append) throws Exception{
		
		// 確認のため2回入力させる
		String pwd = DataInUtil.askString("パスワードを入力してください");
		// The second entry must equal the first exactly; on a mismatch nothing is encrypted or
		// written.
		if(!DataInUtil.askString("再度入力してください").equals(pwd)){
			System.out.println("パスワードが違います");
			return;
		}

		// PWDの暗号化
		byte[] pwdAngou = AngouUtil.encrypt(user,pwd);
		
		// The encrypted bytes are written under the user name as key; a false result from writeHex
		// is reported as an already existing user.
		HexPropertyFile pFile = new HexPropertyFile(path);
		// 16進でファイルへ出力する
		if(pFile.writeHex(user,pwdAngou,append)){
			System.out.println("ユーザを1件追加しました");
		}else{
			System.out.println("このユーザは既に存在します");
		}
	}

	/**
	 * ユーザーを削除する
	 * 
	 * @param path  定義ファイルパス
	 * @param user  ユーザー名
	 * @throws Exception
	 */
	public static void deleteUser(String path,String user) throws Exception{
		// When askBoolean returns false the file is never opened or changed.
		boolean ret = DataInUtil.askBoolean(new StringBuffer("[")
			.append(user)
			.append("] を削除していいですか？[y/n]").toString(),"y");
		if(!ret){
			System.out.println("操作を中止しました");
			return;
		}
		HexPropertyFile pFile = new HexPropertyFile(path);
		if(pFile.delete(user)){
			System.out.println("ユーザを1件削除しました");
		}else{
			System.out.println("このユーザは存在しません");
		}
	}
	
	/**
	 * ユーザーの一覧を表示する
	 * 
	 * @param path  定義ファイルパス
	 * @throws Exception
	 */
	public static void showUserList(String path) throws Exception{
		HexPropertyFile pFile = new HexPropertyFile(path);
		System.out.println("[ユーザ一覧]");
		System.out.println(pFile.toString());
	}
	
	
	/**
	 * コマンドパラメータエラーのメッセージを出力する
	 */
	public static void showParamError(){
		System.out.println("コマンドパラメータが違います");
		System.out.println("");
		System.out.println("【コマンドの書式");
		System.out.println("");
		System.out.println(" java org.zenvero.weber.user.CreateUser |[-u][-c][-d][-l]| [PATH] [USER]");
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

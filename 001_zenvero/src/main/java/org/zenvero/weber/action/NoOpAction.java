/*
 * An action that does nothing and always reports success.
 */
package org.zenvero.weber.action;

/**
  * ナルオペレーションアクション
  */
public class NoOpAction extends Action{

    public String doExecute(ActionBucket bucket){

        return Globals.RET_SUCCESS ;
    }

}

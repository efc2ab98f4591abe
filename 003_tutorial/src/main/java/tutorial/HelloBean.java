/*
 * Bean holding the tutorial form's name and age, where age is kept as the entered text and not as
 * a number.
 */
package tutorial;

/**
 * チュートリアルの入力フォーム（名前・年齢）です。
 */
public class HelloBean {
    private String name;
    private String age;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}

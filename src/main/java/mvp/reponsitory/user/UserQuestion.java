/*
 * Gson model of a survey questionnaire: a list of questions, each with an id, text fields, a
 * package number and its answer choices.
 */
package mvp.reponsitory.user;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserQuestion {

    @SerializedName("question")
    public List<Question> mQuestions;

    public static class Question {

        public int id;
        public String type_question;
        public String code_name;
        public String question_en;
        public String question_vi;
        /**
         * The JSON key "package" is a Java keyword, so the field needs a different name mapped
         * through the annotation.
         */
        @SerializedName("package")
        public int packageId;
        @SerializedName("question_choice")
        public List<QuestionChoice> mQuestionChoice;

        public static class QuestionChoice {

            public int id;
            public String choice_en;
            public String choice_vi;
            /**
             * Holds the id of the question this choice belongs to.
             */
            public int question;
            public boolean is_default;
        }

    }
}

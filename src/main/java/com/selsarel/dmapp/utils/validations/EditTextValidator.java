/*
 * Links a list of ValidationModel fields to a submit button: the button is enabled only while no
 * model reports empty text. setButton must come before execute, since execute and the shared
 * TextWatcher call setEnabled, which uses the button. One watcher is attached to every field and
 * re-checks all models on each edit. validate runs each model's executor with that model's
 * settings.
 */
package com.selsarel.dmapp.utils.validations;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单验证。execute() keeps the button disabled while any field is empty; validate() checks the
 * fields in the order they were added and stops at the first failure, whose executor shows the
 * message.
 */
public class EditTextValidator {
    /**
     * Passed to each executor so that it can show its message.
     */
    private Context context;
    private Button button;
    /**
     * Models are checked in the order they were added.
     */
    private List<ValidationModel> validationModels = new ArrayList<ValidationModel>();

    public EditTextValidator(Context context) {
        this.context = context;
    }

    public EditTextValidator setButton(Button button) {
        this.button = button;
        return this;
    }

    public EditTextValidator add(ValidationModel validationModel) {
        validationModels.add(validationModel);
        return this;
    }

    /**
     * Models without an EditText get no listener but still count in setEnabled and validate.
     */
    public EditTextValidator execute() {
        for (ValidationModel validationModel : validationModels) {
            if (validationModel.getEditText() != null) {
                validationModel.getEditText().addTextChangedListener(textWatcher);
            }
        }
        // The button state is set once immediately so it is correct before the first edit.
        setEnabled();
        return this;
    }

    /**
     * A single watcher serves all fields, because any change means every model is checked again.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            setEnabled();
        }
    };

    private void setEnabled() {
        for (ValidationModel validationModel : validationModels) {
            // The first model whose isTextEmpty returns true disables the button and ends the
            // check.
            if (validationModel.isTextEmpty()) {
                button.setEnabled(false);
                return;
            }
        }
        button.setEnabled(true);
    }

    public boolean validate() {
        for (ValidationModel validationModel : validationModels) {
            // A model with no EditText is validated as empty text.
            String text = validationModel.getEditText() == null ? "" : validationModel.getEditText().getText().toString();
            // The executor receives all of the model's settings, and a false result stops the loop
            // so later fields are not checked.
            if (!validationModel.getValidationExecutor().doValidate(context, text, validationModel.getValtype(),
                    validationModel.getMinlengrh(), validationModel.getMessage(), validationModel.getRegex())) {
                return false;
            }
        }
        return true;
    }
}

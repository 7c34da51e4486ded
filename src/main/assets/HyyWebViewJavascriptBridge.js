// Page side of the JS bridge, injected by HyyBridgeWebViewClient after each page load.
// It is loaded as one javascript: URL: line breaks are dropped and whole-line // comments are
// left out, so every statement ends with a semicolon and no comment follows code on a line.
(function () {
    if (window.HyyJSBridge) {
        return;
    }

    var messageHandlers = {};
    var responseCallbacks = {};
    var defaultHandler = null;
    var uniqueId = 1;

    function postToNative(message) {
        window.HyyNativeBridge.postMessage(JSON.stringify(message));
    }

    /* 调用原生 handler：data 以字符串送出，cb 收到原生的应答 */
    function callHandler(handlerName, data, responseCallback) {
        if (typeof data === 'function') {
            responseCallback = data;
            data = undefined;
        }
        if (data !== undefined && data !== null && typeof data !== 'string') {
            data = JSON.stringify(data);
        }
        var message = { handlerName: handlerName, data: data };
        if (responseCallback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        postToNative(message);
    }

    /* 注册页面 handler，供原生通过 send 调用；无 handlerName 的消息交给 init 设置的默认 handler */
    function registerHandler(handlerName, handler) {
        messageHandlers[handlerName] = handler;
    }

    function init(messageHandler) {
        defaultHandler = messageHandler;
    }

    function _handleMessageFromNative(message) {
        if (typeof message === 'string') {
            message = JSON.parse(message);
        }
        if (message.responseId) {
            var responseCallback = responseCallbacks[message.responseId];
            if (responseCallback) {
                delete responseCallbacks[message.responseId];
                responseCallback(message.responseData);
            }
            return;
        }
        var responseFunction = function () {};
        if (message.callbackId) {
            var callbackId = message.callbackId;
            responseFunction = function (responseData) {
                postToNative({ responseId: callbackId, responseData: responseData });
            };
        }
        var handler = message.handlerName ? messageHandlers[message.handlerName] : defaultHandler;
        if (handler) {
            handler(message.data, responseFunction);
        }
    }

    window.HyyJSBridge = {
        init: init,
        callHandler: callHandler,
        registerHandler: registerHandler,
        _handleMessageFromNative: _handleMessageFromNative
    };

    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('HyyJSBridgeReady');
    readyEvent.bridge = window.HyyJSBridge;
    document.dispatchEvent(readyEvent);
})();
